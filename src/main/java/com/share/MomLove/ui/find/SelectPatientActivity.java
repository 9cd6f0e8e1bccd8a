/*
 * Lets a doctor pick patients from the users following them and hands the picked list back to the
 * caller. The picked list arrives in the starting intent as "jump_entity", and rows are checked
 * against it by Id. Checkbox changes add to or remove from it and mirror the change in a
 * horizontal strip of heads, and the save menu item returns it under the same key. One list
 * adapter is refilled from three sources: the full follower list (cached in patients), a label
 * query chosen in a popup, and a name search. Server replies are told apart by request codes.
 */
package com.share.MomLove.ui.find;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.studio.plugins.GsonUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.View.FlowLayout;
import com.dv.View.FlowLayout.LayoutParams;
import com.dv.Widgets.DvClearEditText;
import com.dv.Widgets.DvRoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.Fans;
import com.share.MomLove.Entity.Label;
import com.share.MomLove.R;
import com.share.MomLove.adapter.UserHeadAdapter;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.GetPatientMod;
import com.share.MomLove.model.biz.LabelMod;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.listener.AdapterCilckListener;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 选择患者的Activity
 */
public class SelectPatientActivity extends OpenBaeActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, TextView.OnEditorActionListener,
        ViewHolderCreator<Fans>, GetPatientMod.GetPatientCallBack, LabelMod.LabelModback, AdapterCilckListener {
    /**
     * Cache of the last full follower list. It is restored into the adapter when leaving search
     * mode and replaced wholesale on each full reload.
     */
    private ArrayList<Fans> patients = null;
    /**
     * Assigned by the view injector, so it is null until ButterKnife.inject runs in onCreate.
     */
    RadioButton rbPatients;
    RadioButton rbSelectLabel;
    RadioGroup rgLabelGroup;
    ListView lsView;
    RecyclerView ryShowUserHead;
    /**
     * Strip of heads of the picked patients; items are added and removed from the row checkboxes.
     */
    UserHeadAdapter userHeadAdapter;
    TextView tvSearch;
    DvClearEditText searchBox;
    RelativeLayout searchLayout;
    FrameLayout searchEditFrame;


    /**
     * Paging values passed only to the label query. They are never advanced here, so it always
     * asks for page 1 with 15 entries.
     */
    private int pageIndex = 1, pageSize = 15;
    /**
     * The two request codes tag HTTP calls and come back as funcId in onSuccess2, while saveMenuId
     * is the menu item id. They are distinct constants, so they can serve as switch case labels.
     */
    private final int patientsRequestCode = 38,
            saveMenuId = 294,
            searchRequestCode = 295;
    private PopupWindow labelPopup = null;
    private Button btnOk, btnIsNo;
    private FlowLayout tagGroup;
    private LayoutParams tagLayoutParams;
    /**
     * Labels ticked in the popup, keyed by their position in the last loaded label list. It is
     * created on the first label load and cleared on each later one.
     */
    private SparseArray<Label> selectedLabels;
    private ListViewDataAdapter<Fans> listAdapter;
    /**
     * Shared selection list, taken from the intent and returned on save. Row checkboxes,
     * removeSelected and onItemClick all change it in place.
     */
    private ArrayList<Fans> selectedFans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle("选择患者");
        // Binds the fields that addContentLayout and initViews use straight after, so it must run
        // before them.
        ButterKnife.inject(this);
        addContentLayout();
        initViews();

    }

    private void initViews() {
        rbPatients.setOnClickListener(this);
        rbSelectLabel.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        searchBox.setOnEditorActionListener(this);
    }

    /**
     * Builds the head strip and the label popup, reads the incoming selection, then starts the
     * full follower load with a progress indicator.
     */
    private void addContentLayout() {
        initUserHeadList();
        initPopup();
        selectedFans = getIntent().getParcelableArrayListExtra("jump_entity");
        listAdapter = new ListViewDataAdapter<>(this);
        lsView.setAdapter(listAdapter);
        lsView.setDivider(null);
        // patients must exist before the load reply arrives, because onSuccess2 clears it first.
        patients = new ArrayList<>();
        // Reuses the state hook as the loader, passing patientsRequestCode so the reply lands in
        // the full-list case of onSuccess2.
        onLoadStateChanged(patientsRequestCode);
        showProgress();
        //设置Draw默认的样式
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the icon is sized here to 20
            // dp square.
            drawable.setBounds(0, 0, (int) DvViewUtil.dip2px(SelectPatientActivity.this, 20),
                    (int) DvViewUtil.dip2px(SelectPatientActivity.this, 20));
            searchBox.setCompoundDrawables(drawable, null, null, null);
        }
        // The screen starts in label mode; the search bar appears only after the search toggle.
        searchLayout.setVisibility(View.GONE);
        searchBox.setHint("搜索患者");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, saveMenuId, 1, "保存").setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Returns the current selection with RESULT_OK under the same extra key it was read
            // from, then closes the screen.
            case saveMenuId:
                Intent data = new Intent();
                data.putParcelableArrayListExtra("jump_entity", selectedFans);
                setResult(RESULT_OK,data);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onLoadStateChanged(int stateId) {
        super.onLoadStateChanged(stateId);
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("type", 1);
        HttpRequest.postJson("http://api.service.example//ApiDoctor/GetAttentionUser", params, stateId, this);
    }

    @Override
    public void onSuccess2(JSONObject dataJson, int funcId) {
        super.onSuccess2(dataJson, funcId);
        dismissProgress();
        try {
            switch (funcId) {
                case patientsRequestCode:
                    patients.clear();
                    JSONObject dataObject = dataJson.getJSONObject("Data");
                    listAdapter.getDataList().clear();
                    // Fans.getFanses parses the ItemList string, and the result replaces the cache
                    // reference rather than refilling the cleared old list.
                    patients = Fans.getFanses(dataObject.getString("ItemList"));
                    listAdapter.getDataList().addAll(patients);
                    listAdapter.notifyDataSetChanged();
                    break;
                case searchRequestCode:
                    listAdapter.getDataList().clear();
                    listAdapter.getDataList().addAll(
                            GsonUtils.jsonDeserializer(dataJson.getString("Data"), new TypeToken<ArrayList<Fans>>() {
                            }));
                    listAdapter.notifyDataSetChanged();
                    break;
            }
            DvLog.i(dataJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(final String resultJson, JSONObject dataJson, int funcId) {
        super.onMessage(resultJson, dataJson, funcId);
        // Server messages are shown as a toast, with no change to the list.
        Utils.showToast(resultJson);
    }

    @Override
    public void onException(Exception e, JSONObject errorMsg, int funcId) {
        super.onException(e, errorMsg, funcId);
        // Hides the progress started for the first load; the list keeps its content.
        dismissProgress();
    }

    // 初始化已选患者头像列表
    private void initUserHeadList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal so the picked heads line up in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ryShowUserHead.setLayoutManager(layoutManager);
        ryShowUserHead.setHasFixedSize(true);
        ryShowUserHead.setItemAnimator(new DefaultItemAnimator());
        // The strip starts empty, not from the incoming selection.
        userHeadAdapter = new UserHeadAdapter(new ArrayList<Fans>(), this);
        ryShowUserHead.setAdapter(userHeadAdapter);
    }

    // 绑定popupWindow的View

    private void bindPopupViews(final View popupView) {
        tagGroup = (FlowLayout) popupView
                .findViewById(R.id.tag_group_large);
        btnOk = (Button) popupView.findViewById(R.id.btn_is_OK);
        btnIsNo = (Button) popupView.findViewById(R.id.btn_is_no);
    }

    // 初始化标签popupWindow
    private void initPopup() {
        // 填充标签
        LayoutInflater inflater = getLayoutInflater();
        // Inflated once and reused; its tag views are rebuilt on each label load.
        View popupView = inflater.inflate(R.layout.pop_find_label, null);
        (popupView.findViewById(R.id.tv_pop_tip)).setVisibility(View.GONE);
        bindPopupViews(popupView);
        // One shared params object serves all tags: wrap width, 28 dp high and a 2 dp margin on
        // each side.
        tagLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                (int) DvViewUtil.dip2px(this, 28));
        int margin = (int) DvViewUtil.dip2px(this, 2);
        tagLayoutParams.setMargins(margin, margin, margin, margin);

        // 监听事件
        btnOk.setOnClickListener(this);
        btnIsNo.setOnClickListener(this);

        labelPopup = new PopupWindow(popupView);
        // 设置背景
        ColorDrawable dw = new ColorDrawable(getResources().getColor(
                R.color.no_color));
        // A background drawable lets the focusable, outside-touchable popup be dismissed by a
        // touch outside it.
        labelPopup.setBackgroundDrawable(dw);

        labelPopup.setOutsideTouchable(true);
        labelPopup.setFocusable(true);
        // 设置显示大小
        popupView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        // Every way the popup closes, by either button or an outside touch, ends in onDismiss.
        labelPopup.setOnDismissListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_patient;
    }

    @Override
    public ViewHolderBase<Fans> createViewHolder() {
        return new FansAdapter();
    }

    /**
     * Row view holder returned by createViewHolder for the list adapter. Its fields are set by its
     * view injector in createView.
     */
    public class FansAdapter extends ViewHolderBase {
        CheckBox checkBox;
        DvRoundedImageView userHead;
        TextView nameView;
        TextView yunTimeView;

        @Override
        public void showData(int position, Object itemData) {
            bindData(position, (Fans) itemData);
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View view = layoutInflater.inflate(R.layout.adapter_select_user_item, viewGroup, false);
            // Binds checkBox, userHead, nameView and yunTimeView from the row just inflated.
            ButterKnife.inject(this, view);
            return view;
        }

        public void bindData(int position, final Fans fans) {
            Image.displayPicture(GlobalContext.mobsmlServer+ fans.UserHead,userHead);
            // Shows the note name for UserId if one exists, otherwise UserName, or NickName when
            // UserName is empty.
            Utils.setTextOrEmpty(nameView,Utils.getNoteNameOrDefault(fans.UserId,DvStrUtil.isEmpty(fans.UserName)?fans.NickName:fans.UserName));
            if (!TextUtils.isEmpty(fans.DueDate)) {
                // Worked numbers: if calcPregnancyDays gives 139, days is 140 and the week is 20.
                // A value of 300 gives 301 / 7 = 43, which is capped at 40.
                int days = calcPregnancyDays(fans.DueDate) + 1;
                int weeks = days / 7 > 40 ? 40 : days / 7;
                yunTimeView.setText("孕" + weeks + "周");
            }
            // The listener is removed before setting the state, so restoring a recycled row's
            // check does not add or remove the patient again.
            checkBox.setOnCheckedChangeListener(null);
            if(isSelected(fans)){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking adds the patient to selectedFans and the head strip. Unchecking
                    // removes the first entry with the same Id and the matching head.
                    if (isChecked) {
                        selectedFans.add(fans);
                        userHeadAdapter.addFans(fans);
                    } else {
                        removeSelected(fans);
                        userHeadAdapter.removeFans(fans);
                    }
                }
            });
        }

        /**
         * Parses a yyyy-MM-dd date, moves it back 280 days, and returns the day count between now
         * and that date as DvDateUtil.daysBetween computes it. An unparseable date is logged and
         * yields 0, and the return in finally supplies the result in either case.
         */
        public int calcPregnancyDays(String day) {
            int days = 0;
            try {
                Calendar yunDay = Calendar.getInstance();
                yunDay.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
                yunDay.add(Calendar.DAY_OF_MONTH, -280);
                days = DvDateUtil.daysBetween(Calendar.getInstance().getTime(), yunDay.getTime());
            } catch (ParseException e) {
                DvLog.e(FansInfoActivity.class, e);
            } finally {
                return days;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Reloads the full follower list from the server.
            case R.id.rb_patients:
                onLoadStateChanged(patientsRequestCode);
                break;
            // Loads labels; the reply in onSuccess(ArrayList<Label>) fills and opens the popup.
            case R.id.rb_select_label:
                LabelMod.getInstance().loadLabels(this, false);
                break;
            // Both buttons only close the popup, and onDismiss decides what to load from the
            // ticked labels.
            case R.id.btn_is_OK:
            case R.id.btn_is_no:
                labelPopup.dismiss();
                break;
            case R.id.tv_search:
                // The button text holds the mode. While it reads 搜索, the label tabs show, so this
                // switches to the search bar, clears the box and the list, and relabels the
                // button. Otherwise it switches back and refills the list from the cached patients
                // without a new request.
                if (TextUtils.equals("搜索", tvSearch.getText().toString())) {
                    tvSearch.setText("筛选");
                    searchBox.getText().clear();
                    switchViewsWithAnimation(rgLabelGroup, searchLayout, rgLabelGroup.getVisibility() == View.VISIBLE);
                    rbPatients.setChecked(true);
                    listAdapter.getDataList().clear();
                    listAdapter.notifyDataSetChanged();
                } else {
                    switchViewsWithAnimation(searchLayout, rgLabelGroup, rgLabelGroup.getVisibility() == View.VISIBLE);
                    tvSearch.setText("搜索");
                    listAdapter.getDataList().clear();
                    listAdapter.getDataList().addAll(patients);
                    listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    // 第一个View翻转淡出并隐藏，第二个View淡入显示
    private void switchViewsWithAnimation(final View outView, final View inView, final boolean searchShow) {
        inView.setVisibility(View.VISIBLE);
        outView.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator searchRotate = ObjectAnimator.ofFloat(outView, "rotationX", 0.0f, 180f);
        ObjectAnimator searchfadeOut = ObjectAnimator.ofFloat(outView, "alpha", 1f, 0f);
        ObjectAnimator labelfadeIn = ObjectAnimator.ofFloat(inView, "alpha", 0f, 1f);
        set.setDuration(1000);
        set.play(searchRotate).with(searchfadeOut).with(labelfadeIn);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Turns outView's rotation back to 0 in 1 ms so it is upright the next time it
                // appears. In either branch inView ends visible and outView gone, so the flag does
                // not change the result.
                ObjectAnimator reserveSearchRotate = ObjectAnimator.ofFloat(outView, "rotationX", 180f, 0f);
                reserveSearchRotate.setDuration(1);
                reserveSearchRotate.start();
                if (searchShow) {
                    inView.setVisibility(View.VISIBLE);
                    outView.setVisibility(View.GONE);
                } else {
                    inView.setVisibility(View.VISIBLE);
                    outView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    @Override
    public void onDismiss() {
        // With any ticked label the list is refilled by the label query; with none, the patients
        // tab is checked again.
        if (selectedLabels.size() != 0) {
            GetPatientMod.getInstance().getPatientsByLabel(selectedLabels, pageIndex, pageSize, this);
        } else {
            rbPatients.setChecked(true);
        }

    }

    @Override
    public void onSuccess(ArrayList<Label> labels) {
        tagGroup.removeAllViews();
        if (selectedLabels != null) {
            selectedLabels.clear();
        }
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            tagGroup.addView(createLabelView(labels.get(i), i));
        }
        if (selectedLabels == null) {
            selectedLabels = new SparseArray<>();
        }
        int[] location = new int[2];
        rgLabelGroup.getLocationOnScreen(location);
        // Example: tabs at y 300 with height 100 put the popup top at 400. On a 1920 pixel screen,
        // the update then makes it full width and 1520 high.
        labelPopup.showAtLocation(rgLabelGroup,0,0,location[1] + rgLabelGroup.getHeight());
        labelPopup.update(DvAppUtil.getDisplayMetrics(SelectPatientActivity.this).widthPixels, DvAppUtil.getDisplayMetrics(SelectPatientActivity.this).heightPixels - (location[1] + rgLabelGroup.getHeight()));
    }

    /**
     * The click toggle keys the label by its list position. The first click stores it and checks
     * the view, and the next click removes it and unchecks.
     */
    private CheckedTextView createLabelView(final Label label, final int position) {
        final CheckedTextView tagView = (CheckedTextView) getLayoutInflater().inflate(R.layout.view_label_showbox, null);
        tagView.setText(DvStrUtil.parseEmpty(label.getName()));
        tagView.setChecked(false);
        tagView.setLayoutParams(tagLayoutParams);
        tagView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tagView.setChecked(!tagView.isChecked());
                if (selectedLabels.get(position) == null) {
                    selectedLabels.put(position, label);
                } else {
                    selectedLabels.remove(position);
                }
            }
        });
        return tagView;
    }


    @Override
    public void onSuccess(ArrayList<Fans> fanses, int pageIndex, int pageSize) {

        listAdapter.getDataList().clear();
        listAdapter.getDataList().addAll(fanses);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError2(String errorMessage) {
        Utils.showToast(errorMessage);
    }

    /**
     * Matches by Id, so a Fans object from a different request still counts as picked.
     */
    public boolean isSelected(Fans fans){
        for (Fans item:selectedFans) {
            if(item.Id.equals(fans.Id)){
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first entry whose Id matches; nothing happens when there is none.
     */
    private void removeSelected(Fans fans){
        for(int i =0;i<selectedFans.size();i++){
            if(TextUtils.equals(fans.Id,selectedFans.get(i).Id)){
                selectedFans.remove(i);
                break;
            }
        }
    }

    /**
     * Posts the name search for the current doctor with isAccept 2. The reply arrives in
     * onSuccess2 under searchRequestCode.
     */
    private void searchPatients(String name) {
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("searchKey",name);
        params.put("isAccept",2);
        HttpRequest.postJson("http://api.service.example//ApiDoctor/SearchAttentionUser", params, searchRequestCode, this);
    }

    @Override
    public void onItemClick(int position) {
        // Unpicks the patient whose head was clicked, then redraws the rows so its checkbox clears
        // through isSelected.
        Fans fans = userHeadAdapter.getFans().get(position);
        removeSelected(fans);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the keyboard search action triggers a request. An empty box shows a toast and
        // returns false, and true is returned only when a search was sent.
        boolean handled = false;
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            if (DvStrUtil.isEmpty(searchBox.getText().toString())) {
                Utils.showToast("请输入搜索内容");
            } else {
                searchPatients(searchBox.getText().toString());
                handled = true;
            }
        }
        return handled;
    }
}
