/*
 * Lets the user pick phone contacts and opens a messaging app with an invite text addressed to all
 * of them. Contacts load once into allFriends, get a first-letter index and are sorted.
 * displayedFriends is the list the adapter shows; it is refilled in place from allFriends, either
 * whole or filtered by the search text. The adapter reports check changes through onItemChecked,
 * which updates the count label, and the confirm button joins the selected numbers into one smsto
 * address. The invite code comes from the caller's "message" extra and is required.
 */
package com.share.MomLove.ui.me;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Utils.DvCharacterParser;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.Entity.Friend;
import com.share.MomLove.R;
import com.share.MomLove.adapter.InvitePhoneAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.biz.FindContactsMod;
import com.share.MomLove.model.service.pollservice.ObservableFactory;
import com.share.MomLove.tools.PinyinComparator;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;
import com.share.MomLove.ui.find.PeersActivity;
import com.share.ibaby.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class InviteFromPhoneActivity extends OpenBaeActivity implements View.OnClickListener, InvitePhoneAdapter.ItemChecked {
    /**
     * Columns requested from the contacts provider: display name, number, photo id and contact id.
     */
    private static final String[] contactProjection = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID};
    ListView listView;
    DvClearEditText searchBox;
    RelativeLayout searchLayout;
    TextView selectedCountView;
    Button okButton;
    /**
     * Full sorted contact list, filled once by loadContacts. Filtering reads from it and never
     * changes it.
     */
    private ArrayList<Friend> allFriends;
    /**
     * Backing list shared with friendAdapter. It is only mutated in place, so the adapter keeps
     * the same reference.
     */
    private ArrayList<Friend> displayedFriends;

    private DvCharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    private InvitePhoneAdapter friendAdapter;
    private String inviteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("通讯录好友");
        initViews();
    }

    private void initViews() {
        inviteCode = getIntent().getStringExtra("message");
        // The invite text and link are built from this code, so without it the screen closes after
        // a toast.
        if (DvStrUtil.isEmpty(inviteCode)) {
            Utils.showToast("医生信息查找失败，请重试！");
            finish();
        }
        Drawable searchDrawable = getResources().getDrawable(R.drawable.icon_search);
        if (searchDrawable != null) {
            // Sizes the search icon to 20dp square, because compound drawables set this way need
            // explicit bounds to be drawn.
            searchDrawable.setBounds(0, 0, (int) DvViewUtil.dip2px(this, 20), (int) DvViewUtil.dip2px(this, 20));
            searchBox.setCompoundDrawables(searchDrawable, null, null, null);
        }

        characterParser = DvCharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        okButton.setOnClickListener(this);

        allFriends = new ArrayList<>();
        displayedFriends = new ArrayList<>();
        friendAdapter = new InvitePhoneAdapter(this, displayedFriends, this);
        listView.setAdapter(friendAdapter);


        // Without contacts permission nothing is loaded, and the empty view explains why. The list
        // and any search then stay empty.
        if (!Utils.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            listView.setEmptyView(createEmptyView("您没有对软件开启读取联系人的权限", null, null));
        } else {
            loadContacts();
        }

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text replaces the shown list with the phone matches, and clearing
                // the box restores the full list.
                if (!DvStrUtil.isEmpty(searchBox.getText().toString())) {
                    displayedFriends.clear();
                    friendAdapter.notifyDataSetChanged();
                    displayedFriends.addAll(filterByPhone(searchBox.getText().toString()));
                    friendAdapter.notifyDataSetChanged();
                } else {
                    displayedFriends.clear();
                    displayedFriends.addAll(allFriends);
                    friendAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadContacts() {
        // Emits the projection and maps it to the contact list from FindContactsMod; a null result
        // becomes an empty list, so onNext always receives a list. onNext then indexes, sorts and
        // publishes the contacts into both lists.
        ObservableFactory.<String[]>justOnMainThread(contactProjection)
                .map(new Func1<String[], ArrayList<Friend>>() {
                    @Override
                    public ArrayList<Friend> call(String[] strings) {
                        ArrayList<Friend> friends = FindContactsMod.findContacts(InviteFromPhoneActivity.this, contactProjection);
                        return friends == null ? new ArrayList<Friend>() : friends;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }

                    private void logError(Throwable e) {
                        DvLog.e(PeersActivity.class, e.toString());
                    }
                })
                .subscribe(new Subscriber<ArrayList<Friend>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DvLog.e(PeersActivity.class, e.toString());
                    }

                    @Override
                    public void onNext(ArrayList<Friend> contacts) {
                        ArrayList<Friend> datas = assignFirstLetters(contacts);
                        Collections.sort(datas, pinyinComparator);// 根据a-z进行排序
                        allFriends.addAll(datas);
                        displayedFriends.addAll(allFriends);
                        friendAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Sets each friend's first letter from the spelling of its nickname and returns a new list
     * holding the same objects. For example, a spelling starting "zhang" gives "Z", while one
     * starting with a digit or symbol, or an empty spelling, gives "#".
     */
    private ArrayList<Friend> assignFirstLetters(ArrayList<Friend> datas) {
        Friend friend;
        String pinyin;
        ArrayList<Friend> friends = new ArrayList<Friend>();
        for (int index = 0; index < datas.size(); index++) {
            friend = datas.get(index);
            String selling = characterParser.getSelling(friend.getNickName());
            pinyin = DvStrUtil.isEmpty(selling) ? "#" : selling.substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Z]")) {
                friend.setFirstLetter(pinyin.toUpperCase());
            } else {
                friend.setFirstLetter("#");
            }
            friends.add(friend);
        }
        return friends;
    }

    /**
     * Uses a plain substring match on the stored number, so typing "138" matches both
     * "13800001111" and "02113899". Numbers stored with spaces or dashes only match text typed the
     * same way.
     */
    ArrayList<Friend> filterByPhone(String phone) {
        ArrayList<Friend> friends = new ArrayList<Friend>();
        for (Friend friend : allFriends) {
            String phoneNumber = DvStrUtil.parseEmpty(friend.getPhone());
            if (phoneNumber.contains(phone)) {
                friends.add(friend);
            }
        }
        return friends;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_from_phone;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so every click here is a send
        // attempt.
        if (friendAdapter.getSelectedFriends().size() == 0) {
            ToastUtils.showToast(this, "请选择通讯录好友");
            return;
        }

        StringBuilder args = new StringBuilder();
        // Joins the selected numbers with ";" and then drops the trailing one; two picks give
        // "13800001111;13900002222".
        for (int i = 0, len = friendAdapter.getSelectedFriends().size(); i < len; i++) {
            args.append(friendAdapter.getSelectedFriends().valueAt(i).getPhone()).append(";");
        }
        sendInviteSms(inviteCode, args.substring(0, args.length() - 1));
    }

    private void sendInviteSms(String inviteCode,String phoneNumbers) {
        // An smsto URI with ACTION_SENDTO opens a messaging app with these numbers as recipients.
        // sms_body pre-fills the text with the user's real name, the code and the code's invite
        // page address.
        Uri smsToUri = Uri.parse("smsto:"+phoneNumbers);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", String.format("%s邀请您加入“Cradle”，邀请码：%s，Cradle是一家专业孕育服务平台，让您和您的患者沟通更顺畅，建立医生个人CRM系统，打造个人自媒体。",MyApplication.getInstance().getCurrentUser().getRealName(),inviteCode) +String.format("http://www.cradle.example/sd/%s",inviteCode));
        startActivity(intent);
    }

    @Override
    public void onItemChecked() {
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift as
        // picks change.
        if (friendAdapter.getSelectedFriends().size() == 0) {
            selectedCountView.setVisibility(View.INVISIBLE);
        } else {
            selectedCountView.setText("已邀请" + friendAdapter.getSelectedFriends().size() + "位医生");
            selectedCountView.setVisibility(View.VISIBLE);
        }
    }
}
