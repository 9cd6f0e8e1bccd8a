/*
 * Runs one search screen in three modes, chosen by the "activity_name" extra matching the simple
 * name of FindFragment, SubscribeActivity or NoteActivity. Friends are searched on the server, and
 * the JSON reply is handled in onJsonResponse. Subscriptions are filtered locally as the user
 * types and sent to the server from the search button. Notes are filtered locally in both cases
 * from the static list NoteActivity.notes. The mode string decides which adapter exists, so every
 * later branch tests the same mode to reach a non-null adapter.
 */
package com.share.MomLove.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.View.SystemBarTintManager;
import com.dv.View.SystemBar;
import com.dv.Widgets.CustomProgress;
import com.dv.Widgets.DvClearEditText;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.share.MomLove.Entity.Friend;
import com.share.MomLove.Entity.Note;
import com.share.MomLove.Entity.Subscribe;
import com.share.MomLove.R;
import com.share.MomLove.adapter.FindPageListAdapter;
import com.share.MomLove.adapter.NoteAdapter;
import com.share.MomLove.adapter.SubscribeAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.find.FriendInfoActivity;
import com.share.MomLove.ui.find.OrgInfoActivity;
import com.share.MomLove.ui.find.SubscribeActivity;
import com.share.MomLove.ui.main.FindFragment;
import com.share.MomLove.ui.tool.NoteActivity;
import com.share.MomLove.ui.tool.NoteInfoActivity;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends SystemBar implements AdapterView.OnItemClickListener,HttpCallback {
    DvClearEditText searchEdit;
    ListView listView;
    Button searchButton;

    /**
     * Holds only the latest dialog; showProgress closes the previous one before replacing it.
     */
    CustomProgress progressDialog;

    /**
     * Local references to the static lists owned by SubscribeActivity and NoteActivity, reread
     * before each filter so later changes to those lists are searched.
     */
    ArrayList<Subscribe> subscribes;
    ArrayList<Note> notes;
    private String activityName;
    /**
     * Only the adapter for the current mode is created; the other two stay null.
     */
    private FindPageListAdapter friendAdapter;
    private ListViewDataAdapter<Subscribe> subscribeAdapter;
    private ListViewDataAdapter<Note> noteAdapter;
    ArrayList<EMConversation> conversations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Injection must come first, because every step below touches searchEdit or listView.
        ButterKnife.inject(this);
        try {
            setupStatusBar();
            // Must run before setupAdapter and addSearchWatcher, which both branch on
            // activityName. If the extra is absent, the equals call throws a NullPointerException.
            // The catch below logs it, and the remaining steps, including the click and text
            // listeners, are skipped.
            readActivityName();
            setupAdapter();
            initData();
            listView.setOnItemClickListener(this);
            addSearchWatcher();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Dismissing first keeps a repeated search from leaving an earlier dialog on screen with
     * nothing left referencing it.
     */
    public void showProgress(){
        dismissProgress();
        progressDialog= CustomProgress.show(this, "努力加载中...", true, null);
    }
    public void dismissProgress(){
        if (progressDialog!=null)progressDialog.dismiss();
    }

    /**
     *    点搜索按钮
     */
    void search(){
        // An empty keyword shows an inline error and sends nothing. Any other text, even spaces
        // only, starts a search.
        String str = searchEdit.getText().toString();
        if(TextUtils.isEmpty(str)){
            searchEdit.requestFocus();
            searchEdit.setError("搜索关键字不能为空");
        }
        else {
            showProgress();
            doSearch(str);
        }
    }

    /**
     * 根据来源进行搜索
     */
    private void doSearch(String str) {
        // Friends and subscriptions go to the server, and the HTTP callbacks close the dialog.
        // Notes are filtered in place, and filterAndShow closes it.
        if (activityName.equals(FindFragment.class.getSimpleName()))
            searchFriends(str);
        else if (activityName.equals(SubscribeActivity.class.getSimpleName()))
            searchSubscribes(str);
        else if (activityName.equals(NoteActivity.class.getSimpleName())){
            // Rereads the static list so notes added since the screen opened are searched too.
            notes = NoteActivity.notes;
            noteAdapter.getDataList().clear();
            filterAndShow(str, notes);
        }
    }

    /**
     * 按公司名称进行搜索
     */
    private void searchSubscribes(String str) {
        // Sends the current doctor's id and keyword, passing this activity as the callback, so the
        // reply arrives in onJsonResponse or one of the other callback methods.
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("keyWord", str);
        HttpUtil.request(params,activityName,"http://api.service.example//ApiDoctor/DoctorSubscribeSearch",this,null);
    }

    /**
     * 按用户名称搜索
     */
    private void searchFriends(String str) {
        // Sends the current doctor's id with the typed name; in friends mode onJsonResponse turns
        // the reply into Friend rows.
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("DoctorName", str);
        HttpUtil.request(params,activityName,"http://api.service.example//ApiDoctor/GetDoctorFriendSearch",this,null);
    }

    /**
     * 过滤搜索关键字
     */
    private void addSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (activityName.equals(SubscribeActivity.class.getSimpleName())){
                    subscribes = SubscribeActivity.subscribes;
                    subscribeAdapter.getDataList().clear();
                    filterAndShow(s.toString(), subscribes);
                }
                else if (activityName.equals(NoteActivity.class.getSimpleName())){
                    notes = NoteActivity.notes;
                    noteAdapter.getDataList().clear();
                    filterAndShow(s.toString(), notes);
                }
            }
        });
    }

    private void readActivityName() {
        activityName = getIntent().getStringExtra("activity_name");
    }

    private void initData() {
    }

    /**
     * Builds and attaches only the adapter for the current mode. The subscription and note source
     * lists are captured here but not added to the adapter; rows appear after the first filter.
     */
    private void setupAdapter() throws EaseMobException {
        if (activityName.equals(FindFragment.class.getSimpleName())){
            friendAdapter = new FindPageListAdapter(this, new ArrayList<Friend>());
            listView.setAdapter(friendAdapter);
            searchEdit.setHint("根据昵称进行搜索");
        }
        else if (activityName.equals(SubscribeActivity.class.getSimpleName())){
            subscribeAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<Subscribe>() {
                @Override
                public ViewHolderBase<Subscribe> createViewHolder() {
                    return new SubscribeAdapter();
                }
            });
            subscribes = SubscribeActivity.subscribes;
            listView.setAdapter(subscribeAdapter);
        }
        else if (activityName.equals(NoteActivity.class.getSimpleName())){
            noteAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<Note>() {
                @Override
                public ViewHolderBase<Note> createViewHolder() {
                    return new NoteAdapter(SearchActivity.this);
                }
            });
            notes = NoteActivity.notes;
            listView.setAdapter(noteAdapter);
            searchEdit.setHint("根据标签进行搜索");
        }
    }

    /**
     * 根据关键字过滤
     */
    private void filterAndShow(String str, ArrayList<?> allData) {
        try {
            ArrayList<?> filterData = filterList(str, (ArrayList) allData);
            if (activityName.equals(SubscribeActivity.class.getSimpleName())){
                // Clearing before addAll replaces the rows instead of appending them. When
                // filterList handed back the source list itself, its items are copied in, not the
                // list object.
                subscribeAdapter.getDataList().clear();
                subscribeAdapter.getDataList().addAll((Collection<? extends Subscribe>) filterData);
                subscribeAdapter.notifyDataSetChanged();
            }
            else if (activityName.equals(NoteActivity.class.getSimpleName())){
                noteAdapter.getDataList().clear();
                noteAdapter.getDataList().addAll((Collection<? extends Note>) filterData);
                noteAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            dismissProgress();
        }
    }

    /**
     * 数据筛选
     */
    private ArrayList<?> filterList(String str, ArrayList<Object> allData) throws EaseMobException {
        // Matching is a case-sensitive substring test on one label per item. Example: the keyword
        // "nat" keeps a note tagged "prenatal", but "Nat" does not.
        ArrayList<Object> filteredList = new ArrayList<>();

        if (TextUtils.isEmpty(str)) {// 没有过滤条件
            // With no keyword the source list itself is returned, not a copy, so every item is
            // shown.
            filteredList = allData;
        } else {// 过滤条件不为空，则将与过滤条件相同的放入集合
            filteredList.clear();
            for (Object obj : allData) {
              // Items of any other type keep the empty label, which cannot contain the non-empty
              // keyword, so they are dropped.
              String label = "";
              if (obj instanceof EMConversation){
                  EMConversation conversation = (EMConversation) obj;
                  EMMessage message = conversation.getLastMessage();
                  // Sent messages are labelled by their "nick" attribute, received ones by
                  // "mynick".
                  if(message.direct == EMMessage.Direct.SEND){
                      label = message.getStringAttribute("nick");
                  }else {
                      label = message.getStringAttribute("mynick");
                  }
                  DvLog.i(label,"__________"+str);
              }
              if (obj instanceof Subscribe)
                label = ((Subscribe)obj).getCompName();
                if (obj instanceof Note)
                    label = ((Note)obj).NotesTag;
                if (label.contains(str)) {
                    filteredList.add(obj);
                }
            }
            DvLog.i(filteredList.toString());
        }
        return filteredList;
    }

    /**
     * 设置沉浸式状态导航栏
     */
    private void setupStatusBar() {
        // Translucent status and tinting need KitKat or later; older devices fall back to a theme
        // without a title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            // set a custom tint color for status bar
            tintManager.setStatusBarTintResource(R.color.background2);
        } else {
            this.setTheme(android.R.style.Theme_NoTitleBar);
        }
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit and AND with its complement clears only that
            // bit, leaving every other window flag unchanged; setAttributes then applies the
            // result.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * listview点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes the current mode's adapter, so the item opened is the row shown
            // after filtering. Any failure is logged and the tap is ignored.
            if (activityName.equals(FindFragment.class.getSimpleName())){
                Friend friend = friendAdapter.getFriend(position);
                Intent intent = new Intent(this, FriendInfoActivity.class);
                intent.putExtra("id", friend.getId());
                intent.putExtra("title", friend.getNickName());
                startActivity(intent);
            }
            else  if (activityName.equals(SubscribeActivity.class.getSimpleName())){
                Intent intent = new Intent(this, OrgInfoActivity.class);
                intent.putExtra("compid", subscribeAdapter.getItem(position).getCompId());
                startActivity(intent);
            }
            else  if (activityName.equals(NoteActivity.class.getSimpleName())){
                Intent intent = new Intent(this, NoteInfoActivity.class);
                intent.putExtra("id", noteAdapter.getItem(position).Id);
                startActivity(intent);
            }
        } catch (Exception e) {
            DvLog.e(SearchActivity.class,e);
        }
    }

    @Override
    public void onJsonResponse(int RequestCode, JSONObject jsonObject, String msg, String data) {
        try {
            dismissProgress();
            // getString throws when the reply has no Data key; the catch logs it and no toast
            // appears. Only friends mode uses the data, while an empty Data in any mode shows the
            // not-found toast.
            String dataTemp = jsonObject.getString("Data");
            if (dataTemp != null && !DvStrUtil.isEmpty(dataTemp)){
                if (activityName.equals(FindFragment.class.getSimpleName())){
                    ArrayList<Friend> friends = Friend.getFriends(dataTemp);
                    friendAdapter.updateFriends(friends);
                    DvLog.i(friends.toString());
                }
            }
            else
                Utils.showToast("没有找到相关内容╮(╯▽╰)╭");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseWithMsg(int RequestCode, String msg, String data, String errorInfo) {
        // Other reply kinds only close the dialog, so it does not stay up after a failed or plain
        // response.
        dismissProgress();
    }

    @Override
    public void onResponse(int RequestCode, String msg, String data) {
        dismissProgress();
    }
}
