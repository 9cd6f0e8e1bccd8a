/*
 * Search screen for adding friends or finding patients, subscriptions and doctors, with its
 * behaviour chosen by the caller's simple class name in the "activity_name" extra. Opened from
 * FriendActivity, it searches doctors by phone and preloads device contacts as a fallback. Opened
 * from DiscoverFragment, a popup selector sets searchMode, which routes the query to one of three
 * POST requests. The search button and the keyboard search action both start a request tagged with
 * a distinct request code. onSuccess2 uses that code to decode the "Data" field and rebuild
 * rootLayout with result rows, an invite row or an empty view. Invites go out as a prefilled SMS
 * once an invite code is cached on the current user.
 */
package com.share.MomLove.ui.find;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.studio.plugins.GsonUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.dv.Widgets.DvClearEditText;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.DoctorInfo;
import com.share.MomLove.Entity.FansSicks;
import com.share.MomLove.Entity.Friend;
import com.share.MomLove.Entity.Subscribe;
import com.share.MomLove.Entity.UserInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.FindContactsMod;
import com.share.MomLove.model.biz.GetInviteCode;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.service.pollservice.ObservableFactory;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;
import com.share.MomLove.ui.main.DiscoverFragment;
import com.share.MomLove.ui.me.QRCodeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * Acts as click, popup-dismiss and editor-action listener for its own views, so each callback
 * dispatches on view id or action id.
 */
public class FindSearchActivity extends OpenBaeActivity implements View.OnClickListener, PopupWindow.OnDismissListener, TextView.OnEditorActionListener {

    /**
     * Filled by ButterKnife.inject in onCreate; null before that and after the injector's reset.
     */
    Button searchButton;
    DvClearEditText searchEdit;
    LinearLayout rootLayout;
    CheckedTextView checkedView;
    /**
     * Flips the selector back after the popup closes, undoing the flip made when tv_checked was
     * clicked, so checked means the popup is open. Picking an option also lands here, because
     * those handlers call popup.dismiss().
     */
    @Override
    public void onDismiss() {
        checkedView.setChecked(!checkedView.isChecked());
    }

    /**
     * Contact columns passed to FindContactsMod.findContacts when the screen is opened from
     * FriendActivity.
     */
    private static final String[] CONTACT_PROJECTION = new String[]{
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
    /**
     * Request codes passed to HttpRequest.postJson and handed back to onSuccess2 and onMessage;
     * they must stay distinct, since the handlers switch on them to decide how to parse a
     * response.
     */
    private final int codeFriendByPhone = 291;
    private final int codeAddFriend = 293;
    private final int codeSubscribe = 294;
    private final int codeFans = 295;
    /**
     * Compared with the "activity_name" extra to pick the screen's mode.
     */
    private final String friendActivityName = FriendActivity.class.getSimpleName();
    private final String discoverFragmentName = DiscoverFragment.class.getSimpleName();
    private String sourceName = null;
    /**
     * Device contacts loaded in initViews; stays null until onNext arrives, or for good if loading
     * fails, in which case matchFriendByPhone shows no result.
     */
    private ArrayList<Friend> friends;// 所有推荐好友信息
    /**
     * Query type set by the popup: 1 searches fans and patients by nickname, 2 searches doctors by
     * phone, 3 searches subscriptions; read only when the source is DiscoverFragment.
     */
    private int searchMode = 1;//默认搜索用户

    private TextView selectAllView;
    private TextView selectPaidView;
    private TextView selectOrderView;
    /**
     * Rebuilt on every showPopup call; the option handlers dismiss it, which works because those
     * option views exist only inside it.
     */
    private PopupWindow popup = null;
    LinearLayout.LayoutParams itemLayoutParams = null;
    /**
     * Views of the row most recently built by inflateResultItem; each add method must fill them
     * before inflating the next row, because the next call overwrites them.
     */
    private CircleImageView headImage;//头像
    private TextView nameView;//名字
    private TextView hospitalView;//医院
    private TextView yunTimeView;//孕期
    private ImageView userTagView;//用户标记
    private FrameLayout yunTimeLayout;//显示孕期的布局
    private LinearLayout tagLayout;//标签内容布局

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initViews and bindListeners, which dereference the injected
        // fields.
        ButterKnife.inject(this);
        initViews();
        bindListeners();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        searchButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        checkedView.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 设置标题
        setBarTitle("添加好友");
        getSupportActionBar().hide();

        // 获取进入此页面的来源页面
        sourceName = getIntent().getStringExtra("activity_name");
        // The search icon is drawn at 20dp square inside the edit box; setCompoundDrawables needs
        // explicit bounds on the drawable.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search);
        int dp20 = (int) DvViewUtil.dip2px(this, 20);
        if (drawable != null) {
            drawable.setBounds(0, 0, dp20, dp20);
            drawable.setBounds(0, 0, (int) DvViewUtil.dip2px(this, 20), (int) DvViewUtil.dip2px(this, 20));
            searchEdit.setCompoundDrawables(drawable, null, null, null);
        }
        // The extra must be present, because equals is called on it directly; any name other than
        // the two recognised ones keeps the layout's default hint and selector.
        if (sourceName.equals(friendActivityName)) {
            searchEdit.setHint("输入好友手机号");
            searchEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            checkedView.setVisibility(View.GONE);
            // Turns the projection into a contact list and stores it in friends when it arrives;
            // that list is used only when the server answers a phone search with no data.
            ObservableFactory.from(CONTACT_PROJECTION).map(new Func1<String[], ArrayList<Friend>>() {
                @Override
                public ArrayList<Friend> call(String[] strings) {
                    return loadContactFriends(strings);
                }

                public ArrayList<Friend> loadContactFriends(String[] contactProjection) {
                    ArrayList<Friend> contactFriendsResults = FindContactsMod.findContacts(FindSearchActivity.this, CONTACT_PROJECTION);
                    // A null result becomes an empty list, so friends is non-null once onNext
                    // runs, and an empty address book leads to a no-result view rather than an
                    // exception.
                    if (contactFriendsResults == null) {
                        contactFriendsResults = new ArrayList<>();
                    }
                    return contactFriendsResults;
                }
            }).subscribe(new Subscriber<ArrayList<Friend>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged, and friends then stays null.
                    DvLog.e(FindSearchActivity.class, e.toString());
                }

                @Override
                public void onNext(ArrayList<Friend> friends) {
                    setFriends(friends);
                }

                public void setFriends(ArrayList<Friend> friends) {
                    FindSearchActivity.this.friends = friends;
                }
            });
        } else if (sourceName.equals(discoverFragmentName)) {
            // From DiscoverFragment the selector is shown, and the hint matches the default
            // nickname search of searchMode 1.
            checkedView.setVisibility(View.VISIBLE);
            searchEdit.setHint("可通过昵称进行搜索");
        }
    }

    /**
     * 绑定popu控件
     */
    private void bindPopupViews(View view) {
        // These fields point into the popup inflated most recently by showPopup.
        selectAllView = (TextView) view.findViewById(R.id.select_all);// 全部
        selectPaidView = (TextView) view.findViewById(R.id.select_paid);// 付款
        selectOrderView = (TextView) view.findViewById(R.id.select_order);// 订单

    }

    /**
     * 显示一个下拉列表
     */
    private void showPopup() {
        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(R.layout.pop_historical_message, null);
        bindPopupViews(contentView);
        // 设置选项文字
        selectAllView.setText("患者");
        selectPaidView.setText("朋友");
        selectOrderView.setText("订阅");
        // Marks the option whose label equals the selector's current text, so the popup reflects
        // the active mode; an empty or unmatched text marks nothing.
        if (checkedView != null && !TextUtils.isEmpty(checkedView.getText().toString())) {
            switch (checkedView.getText().toString()) {
                case "患者":
                    selectAllView.setSelected(true);
                    break;
                case "朋友":
                    selectPaidView.setSelected(true);
                    break;
                case "订阅":
                    selectOrderView.setSelected(true);
                    break;
            }
        }
        selectAllView.setOnClickListener(this);
        selectPaidView.setOnClickListener(this);
        selectOrderView.setOnClickListener(this);
        // The popup is 80dp wide and as tall as its content.
        popup = new PopupWindow(contentView, (int) DvViewUtil.dip2px(this, 80),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.no_color));
        //设置popuwindow的背景, 如果要这样才能出现点击popuwindow外dismiss的动作
        popup.setBackgroundDrawable(drawable);
        //设置popuwindow外点击是否可取消
        popup.setOutsideTouchable(true);
        // Focusable lets the popup receive the back key, so back closes it and fires onDismiss.
        popup.setFocusable(true);
        contentView.measure(0, 0);
        popup.setOnDismissListener(this);
        // 显示在控件下方
        popup.showAsDropDown(checkedView, 0, 0);

    }


    protected void setTitleRes(int title) {
        setBarTitle(getString(title));
    }


    @Override
    public void onClick(View v) {
        // Handles the search button, the three popup options and the selector. Each option sets
        // the selector text, input type, hint and searchMode together, so the next search uses the
        // matching request.
        switch (v.getId()) {
            case R.id.search:
                String content = searchEdit.getText().toString();
                // An empty query sends nothing.
                if (DvStrUtil.isEmpty(content)) {
                    return;
                }
                // The string cases equal the simple names held in friendActivityName and
                // discoverFragmentName; any other source makes the button do nothing.
                switch (sourceName) {
                    case "FriendActivity":
                        searchDoctorByPhone(content);
                        break;
                    case "DiscoverFragment":
                        // Example: after picking the third option searchMode is 3, so the query
                        // goes to searchComp; a value outside 1 to 3 sends nothing.
                        switch (searchMode) {
                            case 1:
                                searchAttentionUser(content);
                                break;
                            case 2:
                                searchDoctorByPhone(content);
                                break;
                            case 3:
                                searchComp(content);
                                break;
                        }
                        break;
                }
                break;
            case R.id.select_all:
                // 全部
                checkedView.setText("患者");
                searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                popup.dismiss();
                searchMode = 1;
                searchEdit.setHint("可通过昵称进行搜索");
                break;
            case R.id.select_paid:
                //付款
                checkedView.setText("朋友");
                popup.dismiss();
                searchEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                searchMode = 2;
                searchEdit.setHint("可通过手机号进行搜索");

                break;
            case R.id.select_order:
                //订单
                checkedView.setText("订阅");

                searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                popup.dismiss();
                searchMode = 3;
                searchEdit.setHint("通过订阅号进行搜索");
                break;
            case R.id.tv_checked:
                // Set checked before opening; onDismiss flips it back when the popup closes.
                checkedView.setChecked(!checkedView.isChecked());
                showPopup();
                break;
        }
    }

    /**
     * 搜索诊所
     */
    private void searchComp(String content) {
        // The activity is passed as the callback, so the reply arrives in onSuccess2 under
        // codeSubscribe.
        showLoading();
        RequestParams params = new RequestParams();
        // keyWord is left out for an empty query; both callers here pass non-empty text.
        if (!DvStrUtil.isEmpty(content)) {
            params.put("keyWord", content);
        }

        params.add("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        HttpRequest.postJson("https://api.app.example//ApiDoctor/SearchComp", params, codeSubscribe, this);
    }

    /**
     * 查找粉丝和患者
     */
    private void searchAttentionUser(String content) {
        // Searches users linked to the current doctor; no loading indicator is shown, and the old
        // rows stay until onSuccess2 clears rootLayout for the reply under codeFans.
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("searchKey", content);
        params.put("isAccept", 2);
        HttpRequest.postJson("https://api.app.example//ApiDoctor/SearchAttentionUser", params, codeFans, this);
    }

    /**
     * 利用手机号搜索是否为医生
     */
    private void searchDoctorByPhone(String phone) {
        // Clears earlier results at once; the codeFriendByPhone reply fills rootLayout again.
        showLoading();
        rootLayout.removeAllViews();
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        params.put("Phone", phone);
        HttpRequest.postJson("https://api.app.example//ApiDoctor/GetDoctorFriendInfoByPhone", params, codeFriendByPhone, this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * 在通讯录好友中查找手机号匹配的好友并显示，没有则显示无结果
     */
    public void matchFriendByPhone(ArrayList<Friend> recommendFriends, String phone) {
        // onSuccess2 passes the friends field as recommendFriends, so this check covers the list
        // the loop walks.
        if (friends == null || friends.isEmpty()) {
            showNoResult();
            return;
        }

        // Dividers are turned on before the scan; if nothing matches, showNoResult turns them off
        // again.
        showResultList();
        for (Friend friend : recommendFriends) {
            if (!DvStrUtil.isEmpty(friend.phone) && TextUtils.equals(friend.phone, phone)) {
                //显示邀请recommend item
                addFriendItem(friend);
                return;
            }
        }

        //显示没有搜索到的信息
        showNoResult();

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = v.getText().toString();
            if (!DvStrUtil.isEmpty(content)) {
                if (TextUtils.equals(sourceName, discoverFragmentName) && searchMode == 1) {
                    searchAttentionUser(content);
                } else if (TextUtils.equals(sourceName, discoverFragmentName) && searchMode == 3) {
                    searchComp(content);
                } else {
                    searchDoctorByPhone(content);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSuccess2(JSONObject response, int requestCode) {
        super.onSuccess2(response, requestCode);
        dismissProgress();

        // A missing Data key is logged and leaves data null, which then takes the empty-result
        // path.
        String data = null;
        try {
            data = response.getString("Data");
        } catch (JSONException e) {
            DvLog.e(FindSearchActivity.class, e);
        }
        // 针对添加好友特殊处理
        if (requestCode == codeAddFriend) {
            Utils.showActivityToast("好友请求已发送，请耐心等待朋友验证", this);
            return;
        }
        // An empty string and "[]" both count as no results; rootLayout is cleared so that only
        // the empty view remains.
        if (DvStrUtil.isEmpty(data) || TextUtils.equals(data, "[]")) {
            rootLayout.removeAllViews();
            switch (requestCode) {
                case codeFriendByPhone:
                    // When the server finds no doctor for a phone search, the query is matched
                    // against the device contacts instead.
                    if (TextUtils.equals(friendActivityName, friendActivityName)) {
                        matchFriendByPhone(friends, searchEdit.getText().toString());
                    } else {
                        showNoResult();
                    }
                    break;
                default:
                    showNoResult();
                    break;
            }

            return;
        }
        // Non-empty data: turn on the end divider, clear old rows, then parse data as the type
        // that request returns, which is a single DoctorInfo for the phone search and a list for
        // the other two.
        showResultList();
        rootLayout.removeAllViews();
        switch (requestCode) {
            case codeFriendByPhone:
                DoctorInfo doctorInfo = GsonUtils.jsonDeserializer(data, DoctorInfo.class);
                // From FriendActivity the doctor gets an add-friend row; from DiscoverFragment it
                // gets a row that opens the doctor's details.
                if (TextUtils.equals(friendActivityName, sourceName)) {
                    addDoctorInviteItem(doctorInfo);
                } else {
                    addDoctorItem(doctorInfo);
                }
                break;
            case codeSubscribe:
                addSubscribeItems(GsonUtils.jsonDeserializer(data, new TypeToken<ArrayList<Subscribe>>() {
                }));
                break;

            case codeFans:
                addFansItems(GsonUtils.jsonDeserializer(data, new TypeToken<ArrayList<FansSicks>>() {
                }));
                break;

        }

    }

    /**
     * 显示没什有搜索到相匹配的内容
     */
    private void showNoResult() {
        // No divider is drawn alongside the empty view.
        rootLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        rootLayout.addView(createEmptyView("没有找到相关结果", null, null));
    }

    /**
     * 显示列表
     */
    private void showResultList() {
        // Draws a divider after the last row; showNoResult turns it off again.
        rootLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_END);

    }

    /**
     * 添加诊所
     */
    private void addSubscribeItems(final ArrayList<Subscribe> orderList) {
        // One row per subscription, with avatar and company name and with the pregnancy and
        // hospital fields hidden; a tap opens OrgInfoActivity with the subscription id as compid.
        // An empty list adds nothing.
        for (final Subscribe subscribe : orderList) {
            View view = inflateResultItem();
            // Image URLs are built by putting GlobalContext.mobsmlServer in front of the stored
            // path.
            Image.displayPicture(GlobalContext.mobsmlServer + DvStrUtil.parseEmpty(subscribe.getHeadPic()), headImage);
            Utils.setTextOrEmpty(nameView, subscribe.getCompName());
            yunTimeLayout.setVisibility(View.GONE);
            hospitalView.setVisibility(View.GONE);
            // Each row's tag area is fixed at 55dp high, using a new params object for every row.
            itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DvViewUtil.dip2px(this, 55));
            tagLayout.setLayoutParams(itemLayoutParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FindSearchActivity.this, OrgInfoActivity.class);
                    intent.putExtra("compid", subscribe.getId());
                    startActivity(intent);
                }
            });
            rootLayout.addView(view);
        }
    }

    /**
     * 添加医生
     */
    private void addDoctorItem(final DoctorInfo doctorInfo) {
        // Fills the shared row views right after inflateResultItem, before another inflate can
        // overwrite them.
        View view = inflateResultItem();
        Image.displayPicture(GlobalContext.mobsmlServer + DvStrUtil.parseEmpty(doctorInfo.getHeadPic()), headImage);
        Utils.setTextOrEmpty(nameView, doctorInfo.getRealName());
        Utils.setTextOrEmpty(hospitalView, doctorInfo.getHospitalName());

        // Hospital line shown and pregnancy block hidden, the reverse of the fans rows.
        hospitalView.setVisibility(View.VISIBLE);
        yunTimeLayout.setVisibility(View.GONE);
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DvViewUtil.dip2px(this, 55));
        tagLayout.setLayoutParams(itemLayoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FindSearchActivity.this, FriendInfoActivity.class);
                // FriendInfoActivity receives the doctor's id and uses the real name as its title
                // extra.
                intent.putExtra("id", doctorInfo.getId());
                intent.putExtra("title", doctorInfo.getRealName());
                startActivity(intent);
            }
        });
        rootLayout.addView(view);

    }

    /**
     * 添加粉丝
     */
    private void addFansItems(ArrayList<FansSicks> fansList) {
        // Each fan row shows the nickname, the pregnancy week derived from DueDate and a tag icon:
        // IsAccept equal to "1" picks the sick icon, and anything else picks the fans icon.
        for (final FansSicks fans : fansList) {
            View view = inflateResultItem();
            Image.displayPicture(GlobalContext.mobsmlServer + DvStrUtil.parseEmpty(fans.HeadPic), headImage);
            Utils.setTextOrEmpty(nameView, fans.NickName);
            // A bad or missing due date makes calcPregnancyWeeks return 0, so the row then shows
            // week 0.
            Utils.setTextOrEmpty(yunTimeView, "孕" + calcPregnancyWeeks(fans.DueDate) + "周");
            Image.displayResource(TextUtils.equals(fans.IsAccept, "1") ? R.drawable.icon_font_sick : R.drawable.icon_font_fans, userTagView);

            yunTimeLayout.setVisibility(View.VISIBLE);
            hospitalView.setVisibility(View.GONE);
            itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DvViewUtil.dip2px(this, 55));
            tagLayout.setLayoutParams(itemLayoutParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FansInfoActivity receives the nickname, the user id and IsAccept as
                    // jump_type.
                    startActivity(new Intent(FindSearchActivity.this, FansInfoActivity.class).putExtra("message", fans.NickName).putExtra("id", fans.UserId).putExtra("jump_type", fans.IsAccept));
                }
            });
            rootLayout.addView(view);
        }
    }

    /***
     * 添加好友
     */
    private void addFriendItem(Friend item) {
        // A null friend adds nothing; matchFriendByPhone only passes a matched contact.
        if (item != null) {
            View recommendView = getLayoutInflater().inflate(R.layout.adapter_add_friend, null);
            bindFriendInvite(recommendView, item);
            rootLayout.addView(recommendView);
        }
    }

    /***
     * 添加好友
     */
    private void addDoctorInviteItem(DoctorInfo doctorInfo) {
        // A null DoctorInfo adds nothing.
        if (doctorInfo != null) {
            View view = getLayoutInflater().inflate(R.layout.adapter_add_friend, null);
            bindDoctorAdd(view, doctorInfo);
            rootLayout.addView(view);
        }
    }

    /**
     * 绑定搜索返回的结果数据
     **/
    private View inflateResultItem() {
        // Inflates one result row and points the shared row fields at its views; the caller fills
        // the row and attaches it.
        View view = getLayoutInflater().inflate(R.layout.adapter_find_search_item, null);
        headImage = (CircleImageView) view.findViewById(R.id.im_head);// 头像
        nameView = (TextView) view.findViewById(R.id.tv_name);// 名字
        hospitalView = (TextView) view.findViewById(R.id.tv_item_msg);// 医院
        yunTimeView = (TextView) view.findViewById(R.id.tv_yun_time);// 孕期
        userTagView = (ImageView) view.findViewById(R.id.tv_user_tag);// 标记用户
        yunTimeLayout = (FrameLayout) view.findViewById(R.id.fy_yun_time);//显示孕期的布局
        tagLayout = (LinearLayout) view.findViewById(R.id.ly_tag);//标签内容布局
        return view;
    }

    /**
     * 绑定好友邀请
     */
    private void bindFriendInvite(View view, final Friend friend) {
        // Invite rows are 40dp high and doctor-add rows are 50dp.
        itemLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (DvViewUtil.dip2px(this, 40)));
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ry_msg_list);
        TextView nameView = (TextView) view.findViewById(R.id.tv_friend_name);
        TextView versionView = (TextView) view.findViewById(R.id.tv_host_load);
        TextView inviteView = (TextView) view.findViewById(R.id.tv_invitation);
        TextView findTitle = (TextView) view.findViewById(R.id.tv_find_title);
        // Title and second line are hidden, leaving only the name and the recommend button.
        findTitle.setVisibility(View.GONE);
        versionView.setVisibility(View.GONE);
        inviteView.setText("推荐");
        inviteView.setPadding(0, 0, 0, 0);
        Utils.setTextOrEmpty(nameView, friend.RealName);
        inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping recommend starts the invite flow for this contact's phone number.
                requestInvite(friend.getPhone());
            }
        });
        linearLayout.setLayoutParams(itemLayoutParams);
    }

    /**
     * 绑定医生添加
     */
    private void bindDoctorAdd(View view, final DoctorInfo doctorInfo) {
        if (doctorInfo != null) {
            itemLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (DvViewUtil.dip2px(this, 50)));
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ry_msg_list);
            TextView nameView = (TextView) view.findViewById(R.id.tv_friend_name);
            TextView versionView = (TextView) view.findViewById(R.id.tv_host_load);
            TextView inviteView = (TextView) view.findViewById(R.id.tv_invitation);
            TextView findTitle = (TextView) view.findViewById(R.id.tv_find_title);
            findTitle.setVisibility(View.GONE);
            // An existing friend gets no add button. Otherwise a button with a 20dp icon posts
            // AddFriend, and its reply is shown as a toast by onSuccess2 or onMessage under
            // codeAddFriend.
            if (doctorInfo.IsFriend) {
                inviteView.setVisibility(View.GONE);
            } else {
                inviteView.setVisibility(View.VISIBLE);
                inviteView.setText("添加");
                Drawable drawable = getResources().getDrawable(R.drawable.friend_add);
                if (drawable != null) {
                    drawable.setBounds(0, 0, (int) DvViewUtil.dip2px(this, 20), (int) DvViewUtil.dip2px(this, 20));
                    inviteView.setCompoundDrawables(drawable, null, null, null);
                }
                inviteView.setPadding(0, 0, 0, 0);
                inviteView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
                                params.put("TodoctorId", doctorInfo.Id);
                                HttpRequest.postJson("https://api.app.example//ApiDoctor/AddFriend", params, codeAddFriend, FindSearchActivity.this);
                            }
                        });
            }
            // The second line shows the hospital name.
            versionView.setText(DvStrUtil.parseEmpty(doctorInfo.HospitalName));
            linearLayout.setLayoutParams(itemLayoutParams);
            Utils.setTextOrEmpty(nameView, doctorInfo.RealName);
        }
    }

    /**
     * 请求邀请
     */
    private void requestInvite(final String number) {
        // Loading is shown here and dismissed in every branch: before the SMS screen opens or when
        // the code request fails.
        showLoading();
        // Without a cached invite code, one is fetched first, stored on the current user and
        // persisted through onLogin, so later invites skip the request.
        if (TextUtils.isEmpty(MyApplication.getInstance().getCurrentUser().getInviteCode())) {
            new GetInviteCode().requestInviteCode(new GetInviteCode.InviteCodeCallBack() {
                @Override
                public void onInviteCode(String code) {
                    try {
                        dismissProgress();
                        UserInfo userInfo = MyApplication.getInstance().getCurrentUser();
                        userInfo.setInviteCode(code);
                        MyApplication.getInstance().onLogin(UserInfo.getString(userInfo));
                        sendInviteSms(code, number);
                    } catch (Exception e) {
                        // Any failure while saving or sending is only logged.
                        DvLog.e(QRCodeActivity.class, e);
                    }
                }

                @Override
                public void onError3(String string) {
                    dismissProgress();
                    Utils.showToast(string);
                }
            });
        } else {

            try {
                dismissProgress();
                String inviteCode = MyApplication.getInstance().getCurrentUser().getInviteCode();
                sendInviteSms(inviteCode, number);
            } catch (Exception e) {
                DvLog.e(FriendActivity.class, e);
            }
        }
    }

    /**
     * 计算孕期
     *
     * @param DueDate
     * @return: int
     */
    public int calcPregnancyWeeks(String DueDate) {
        Calendar startCal;
        try {
            // 时间处理
            startCal = Calendar.getInstance();
            // DueDate must be in yyyy-MM-dd form; a parse failure is logged and returns 0, and any
            // other throwable, such as from a null string, also returns 0.
            startCal.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(DueDate));

            // 预产期-280天 = 理论开始计算时间
            startCal.add(Calendar.DAY_OF_MONTH, -280);

            // 计算当前是第几周
            Calendar endCal = Calendar.getInstance();
            int daysBetween = DvDateUtil.daysBetween(endCal.getTime(),
                    startCal.getTime());
            // Weeks are (days + 1) / 7 with integer division and capped at 40: 69 days gives 70 /
            // 7 = 10, and 280 days gives 281 / 7 = 40.
            int weeks = (daysBetween + 1) / 7;
            if (weeks > 40) {
                weeks = 40;
            }
            return weeks;
        } catch (ParseException e) {
            DvLog.e(FansInfoActivity.class, e);
            return 0;
        } catch (Throwable e) {
            return 0;

        }

    }

    // 发送邀请短信
    private void sendInviteSms(String code, String number) {
        // An smsto URI with ACTION_SENDTO opens an SMS app addressed to the number, and the
        // sms_body extra prefills the text.
        Uri uri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(
                Intent.ACTION_SENDTO, uri);
        String user = MyApplication.getInstance().getCurrentUser().getRealName();
        // The body carries the sender's real name and the invite code, followed by a link ending
        // in the same code.
        String body = String.format("%s邀请您加入“iBaby”，邀请码：%s，iBaby是一家专业孕育服务平台，让您和您的患者沟通更顺畅，建立医生个人CRM系统，打造个人自媒体。", user, code)
                + String.format("http://www.app.example/sd/%s", code);
        intent.putExtra("sms_body", body);
        startActivity(intent);
    }

    @Override
    public void onMessage(String data, JSONObject response, int requestCode) {
        super.onMessage(data, response, requestCode);
        // For add-friend requests the server's message text is shown as a toast; other codes get
        // only the base handling.
        if (requestCode == codeAddFriend) {
            Utils.showActivityToast(data, this);
            return;
        }
    }

    @Override
    public void onException(Exception error, JSONObject response, int requestCode) {
        super.onException(error, response, requestCode);
    }
}
