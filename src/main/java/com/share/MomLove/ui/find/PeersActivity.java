/*
 * Lists the current doctor's friends, grouped by the first letter of each nickname's pinyin, with
 * a letter side bar for jumping and pull-to-refresh for reloading. Every load goes through
 * onLoadStateChanged with requestCodeList, which posts the friend request. onSuccess2 routes each
 * reply by request code: a list reply is parsed, and a delete reply starts a fresh list load. Once
 * sorted, the friends field is the same list the adapter shows, so the click handlers can index it
 * by row.
 */
package com.share.MomLove.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.studio.plugins.GsonUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvCharacterParser;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvActionSheet;
import com.dv.Widgets.DvSideBar;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.Friend;
import com.share.MomLove.R;
import com.share.MomLove.adapter.FindPageListAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.PinyinComparator;
import com.share.MomLove.ui.base.OpenBaeActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同行好友
 */
public class PeersActivity extends OpenBaeActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    DvListView listView;
    TextView dialogText;
    DvSideBar sideBar;
    LinearLayout slMsg;

    private DvCharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private FindPageListAdapter friendAdapter;
    /**
     * These codes tag HTTP requests so that replies can be routed in onSuccess2; requestCodeAdd
     * also serves as the id of the add menu item.
     */
    private final int requestCodeSpare = 0x123;
    private final int requestCodeDelete = 0x124;
    private final int requestCodeList = 0x125;
    private final int requestCodeAdd = 0x126;
    private Context context = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("同行好友");
        addContentLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id is requestCodeAdd, which onOptionsItemSelected matches to open the
        // add-friend screen.
        menu.add(0, requestCodeAdd, 1, "添加").setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case requestCodeAdd:
                openAddFriend();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openAddFriend() {
        Intent intent = new Intent(this, FriendActivity.class);
        startActivity(intent);
    }


    /**
     * Replaced as a whole by parseFriends. The row handlers read it at index position - 1, so it
     * must stay in the adapter's order.
     */
    public ArrayList<Friend> friends = new ArrayList<>();

    /**
     * Links the side bar to its letter popup text, creates the parsing and sorting helpers, binds
     * the adapter to the current list, registers the click and refresh handlers, and only then
     * starts the first load.
     */
    private void addContentLayout() {
        context = this;
        sideBar.setTextView(dialogText);

        initSideBarListener();

        characterParser = DvCharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        friendAdapter = new FindPageListAdapter(this, friends);
        listView.setAdapter(friendAdapter);
        // The long-click listener goes on the inner ListView, while item clicks are set on the
        // pull-to-refresh wrapper.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // A pull from the top stamps the current time as the last update and reloads the
                // list.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        DvDateUtil.getDateTime(PeersActivity.this));
                onLoadStateChanged(requestCodeList);

            }
        });
        onLoadStateChanged(requestCodeList);
    }

    private void initSideBarListener() {
        sideBar.setOnTouchingLetterChangedListener(new DvSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = friendAdapter.getPositionForSection(s.charAt(0));
                // -1 means no friend falls under that letter, so the list stays where it is.
                if (position != -1) {
                    listView.getRefreshableView().setSelection(position);
                }

            }
        });
    }


    /**
     * Only requestCodeList sends a request: the doctor's id is posted, and the reply returns to
     * onSuccess2 with the same code.
     */
    @Override
    protected void onLoadStateChanged(int requestCode) {
        super.onLoadStateChanged(requestCode);
        RequestParams param = new RequestParams();
        switch (requestCode) {
            case requestCodeList:
                param.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
                HttpRequest.postJson("http://api.service.example//ApiDoctor/GetDoctorFriend", param, requestCode, this);
                break;

            default:
                break;
        }

    }


    @Override
    public void onSuccess2(JSONObject result, int requestCode) {
        super.onSuccess2(result, requestCode);
        switch (requestCode) {
            case requestCodeDelete:
                // After a deletion succeeds, the whole list is fetched again rather than the row
                // being removed locally.
                onLoadStateChanged(requestCodeList);
                break;
            case requestCodeList:
                parseFriends(result);
                break;

            default:
                break;
        }

    }

    @Override
    public void onMessage(String json, JSONObject jsonObject, int requestCode) {
        super.onMessage(json, jsonObject, requestCode);
    }

    @Override
    public void onException(Exception exception, JSONObject result, int requestCode) {
        super.onException(exception, result, requestCode);
    }

    /**
     * 为好友列表设置首字母
     *
     * @param friends
     */
    private ArrayList<Friend> assignFirstLetters(ArrayList<Friend> friends) {
        // Sets each friend's letter in place and returns a new list holding the same objects.
        // Example: pinyin zhangsan gives Z, which matches [A-Z]; an empty pinyin gives #, and a
        // pinyin starting with 3 fails the match and also becomes #.
        ArrayList<Friend> list = new ArrayList<>();
        for (int i = 0; i < friends.size(); i++) {
            Friend friend = friends.get(i);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(friend.getNickName());
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                friend.setFirstLetter(sortString.toUpperCase());
            } else {
                friend.setFirstLetter("#");
            }
            list.add(friend);
        }
        return list;
    }

    /**
     * Reads the reply's Data string as a JSON array of Friend. An absent or empty array becomes an
     * empty list, and the list then shows an empty view whose button opens the add-friend screen.
     * The list is lettered, sorted with the pinyin comparator and handed to the adapter, and side
     * bar visibility follows DvUtil.NotNull on it. A JSONException, for example when Data is
     * missing, is logged; both paths end the refresh animation.
     */
    private void parseFriends(org.json.JSONObject result) {
        try {
            friends = GsonUtils.jsonDeserializer(result.getString("Data"), new TypeToken<ArrayList<Friend>>() {
            });
            if (friends == null || friends.isEmpty()) {
                friends = new ArrayList<>();
                listView.setEmptyView(
                        createEmptyView("您还没有好友", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openAddFriend();
                            }
                        }, "添加朋友"));
            }
            friends = assignFirstLetters(friends);
            Collections.sort(friends, pinyinComparator);
            friendAdapter.updateFriends(friends);

            if (!DvUtil.NotNull(friends)) {
                sideBar.setVisibility(View.GONE);
            } else {
                sideBar.setVisibility(View.VISIBLE);
            }

            friendAdapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        } catch (JSONException e) {
            DvLog.e(PeersActivity.class, e);
            listView.onRefreshComplete();
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        boolean handled = false;
        // Row 0 is not treated as a friend, so a long press there returns false and is not
        // consumed; every other row returns true.
        if (position != 0) {
            new DvActionSheet(this).builder().setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("删除好友", DvActionSheet.SheetItemColor.Red, new DvActionSheet.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The friend is looked up at index position - 1 in the friends list as
                            // it stands when the sheet item is tapped.
                            DvDialog.UIAlter(PeersActivity.this,
                                    "确定删除", "确定删除好友 " + friends.get(position - 1).getNickName(),
                                    "确认删除", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RequestParams param = new RequestParams();
                                            param.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
                                            param.put("toDoctorId", friends.get(position - 1).getId());
                                            // The reply arrives with requestCodeDelete, which
                                            // triggers a list reload in onSuccess2.
                                            HttpRequest.postJson("http://api.service.example//ApiDoctor/DoctorFriendDel", param, requestCodeDelete, PeersActivity.this);
                                        }
                                    },
                                    "取消",
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();


                        }
                    }).show();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row 0 is skipped; row n opens the detail screen for the friend at index n - 1, passing
        // its id and its nickname as the title.
        if (position != 0) {
            Friend friend = friends.get(position - 1);
            Intent to_info = new Intent(this, FriendInfoActivity.class);
            to_info.putExtra("id", friend.getId());
            to_info.putExtra("title", friend.getNickName());
            startActivity(to_info);
        }
    }


}
