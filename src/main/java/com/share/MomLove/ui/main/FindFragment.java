/*
 * Shows the doctor's friend list under a header of shortcuts. Friends are sorted by the pinyin of
 * their nicknames, and a side bar lets the user jump to a letter. initViews builds the header,
 * adapter and side bar, then requests the friend list. The response is given first letters,
 * sorted, and then handed to the adapter, which replaces its data. Pull-to-refresh and a completed
 * deletion reload the list, and becoming visible reloads only the friend count. Long-pressing a
 * row offers deletion through a confirmation dialog, and the result comes back through the
 * HttpCallback methods, keyed by the tag strings.
 */
package com.share.MomLove.ui.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.InjectView;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvCharacterParser;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.View.PullToRefresh.DvPullToRefreshBase.OnRefreshListener;
import com.dv.Widgets.DvActionSheet;
import com.dv.Widgets.DvActionSheet.OnSheetItemClickListener;
import com.dv.Widgets.DvActionSheet.SheetItemColor;
import com.dv.Widgets.DvBadgeView;
import com.dv.Widgets.DvSideBar;
import com.share.MomLove.Entity.Friend;
import com.share.MomLove.R;
import com.share.MomLove.adapter.FindPageListAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.PinyinComparator;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.SearchActivity;
import com.share.MomLove.ui.base.BaseFragment;
import com.share.MomLove.ui.find.FriendActivity;
import com.share.MomLove.ui.find.FriendInfoActivity;
import com.share.MomLove.ui.find.GraphicActivity;
import com.share.MomLove.ui.find.SubscribeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment implements OnClickListener, OnItemClickListener, OnItemLongClickListener, SectionIndexer, HttpCallback
{
    /**
     * Tag strings passed to HttpUtil.request; onJsonResponse and onResponseWithMsg compare against
     * them to tell which request answered.
     */
    private final String delFriendTag = "delfriend";
    private final String barkFriendTag = "barkfriend";

    @InjectView(R.id.dialog) TextView letterDialog;
    @InjectView(R.id.sl_msg) LinearLayout slMsgLayout;
    @InjectView(R.id.listView) DvListView listView;
    @InjectView(R.id.sidrbar) DvSideBar sideBar;

    private RelativeLayout newFriendLayout;
    private RelativeLayout subscribeLayout;
    RelativeLayout searchLayout;
    private RelativeLayout myPatientLayout;
    private TextView fansNumText;
    private TextView newFansText;
    /**
     * Badge attached to the new-fans label in the header; it is public so other screens can reach
     * it through getInstance.
     */
    public DvBadgeView newFansBadge;
    private TextView friendCountText;
    private TextView graphicText;
    ListView friendListView;
    // 分拣器实例的创建
    private DvCharacterParser characterParser;
    // 排序器创建的实例
    private PinyinComparator pinyinComparator;
    //好友
    public List<Friend> friends;
    private FindPageListAdapter adapter;
    private View headerView;
    /**
     * Set when views are built and cleared on destroy, so getInstance returns null when no live
     * fragment exists.
     */
    private static FindFragment instance;

    public static FindFragment getInstance()
    {
        return instance;
    }

    @Override
    public void onDestroy()
    {
        // Clears the static reference only if it still points here, so destroying an older
        // fragment cannot wipe a newer one's registration.
        if (instance == this)
        {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_find;
    }

    @Override
    protected void initViews()
    {
        instance = this;
        setBarTitle("发现");
        showMenu(R.drawable.add_friend, new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                //添加好友
                getActivity().startActivity(new Intent(getActivity(), FriendActivity.class));
            }
        });
        // The header is inflated without a parent because addHeaderView attaches it to the list
        // below.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_find_top, null);
        newFriendLayout = (RelativeLayout) headerView.findViewById(R.id.new_friend);
        subscribeLayout = (RelativeLayout) headerView.findViewById(R.id.subscribe);
        searchLayout = (RelativeLayout) headerView.findViewById(R.id.search);
        fansNumText = (TextView) headerView.findViewById(R.id.tv_fans_num);
        newFansText = (TextView) headerView.findViewById(R.id.tv_new_fans);
        graphicText = (TextView) headerView.findViewById(R.id.tv_grap);
        friendCountText = (TextView) headerView.findViewById(R.id.tv_num);
        newFansBadge = new DvBadgeView(getActivity(), newFansText);
        myPatientLayout = (RelativeLayout) headerView.findViewById(R.id.my_patient);
        newFriendLayout.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        myPatientLayout.setOnClickListener(this);
        graphicText.setOnClickListener(this);
        // 实例化汉字转拼音类
        characterParser = DvCharacterParser.getInstance();
        // Header and click listeners go on the inner ListView, while the adapter and refresh
        // listener go on the pull-to-refresh wrapper.
        friendListView = listView.getRefreshableView();
        friendListView.addHeaderView(headerView);
        // The side bar shows the touched letter in this overlay text view.
        sideBar.setTextView(letterDialog);

        friends = new ArrayList<>();
        pinyinComparator = new PinyinComparator();
        adapter = new FindPageListAdapter(getActivity(), friends);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setupSideBar();

        friendListView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>()
        {

            @Override
            public void onRefresh(DvPullToRefreshBase<ListView> refreshView)
            {
                // Stamps the refresh header with the current time before the reload starts;
                // onFriendsLoaded or onMessage later ends the spinner.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(getActivity()));
                requestData(GET_FRIEND_ACTION);
            }
        });
        requestData(GET_FRIEND_ACTION);
        ((MainPageActivity)getActivity()).showSubscribeBadge();
    }

    /**
     * Touching a letter scrolls to the first friend under it; when no friend has that letter, the
     * adapter returns -1 and the list stays put.
     */
    private void setupSideBar()
    {
        sideBar.setOnTouchingLetterChangedListener(new DvSideBar.OnTouchingLetterChangedListener()
        {

            @Override
            public void onTouchingLetterChanged(String s)
            {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1)
                {
                    friendListView.setSelection(position);
                }

            }
        });
    }

    /**
     * Fills the fan count and friend list from one response. Both the success path and the JSON
     * error path end the refresh spinner so it never stays visible.
     */
    private void onFriendsLoaded(JSONObject jo){
        try
        {
            fansNumText.setText("(" + jo.getString("fansCount") + ")");
            String data = jo.getString("Data");
            // Letters must be set before sorting, since the comparator and the side bar both rely
            // on them.
            friends = attachFirstLetters(Friend.getFriends(data));
            Collections.sort(friends, pinyinComparator);
            adapter.updateFriends(friends);
            // Hides the side bar when the list is empty, because there is no letter to jump to.
            if(!DvUtil.NotNull(friends)){
                sideBar.setVisibility(View.GONE);
            }else{
                sideBar.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }
        catch (JSONException e)
        {
            DvLog.e(FindFragment.class, e);
            listView.onRefreshComplete();
        }
    }

    /**
     * Gives each friend a first letter taken from the pinyin of the nickname. For example, pinyin
     * "zhang" gives "Z", while empty pinyin or a leading digit such as "1abc" gives "#". The same
     * objects are copied into a new list in their original order.
     */
    private List<Friend> attachFirstLetters(ArrayList<Friend> friends)
    {
        List<Friend> friendsNew = new ArrayList<Friend>();
        for (int i = 0; i < friends.size(); i++)
        {
            Friend friend = friends.get(i);
            String pinyin = characterParser.getSelling(friend.getNickName());
            // An empty pinyin string has no first character, so "#" is used directly to avoid
            // substring failing.
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
            //判断是否为大写字母开头
            if (sortString.matches("[A-Z]"))
            {
                friend.setFirstLetter(sortString.toUpperCase());
            }
            else
            {
                friend.setFirstLetter("#");
            }
            friendsNew.add(friend);
        }
        return friendsNew;
    }

    /**
     * Header clicks are routed by view id. The new-friend and my-patient ids are registered in
     * initViews but have no case here, so clicks on them do nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.search:

                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                // Tells SearchActivity which screen launched it.
                intent.putExtra("activity_name", FindFragment.class.getSimpleName());
                startActivity(intent);

                break;
            case R.id.tv_grap:
                openActivity(GraphicActivity.class);
                break;
            case R.id.subscribe:
                openActivity(SubscribeActivity.class);
                break;
        }

    }

    public void openActivity(Class cls)
    {
        getActivity().startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public Object[] getSections()
    {
        return null;
    }

    /**
     * Returns the character code of the friend's letter, for example 65 for "A". The position
     * indexes friends directly, with no header offset.
     */
    @Override
    public int getSectionForPosition(int position)
    {
        return (int) friends.get(position).getFirstLetter().charAt(0);
    }

    /**
     * Linear scan that returns the index of the first friend whose letter matches the given
     * character code, or -1 if none does. For example, 66 matches the first "B" friend. Because
     * the list is sorted, that friend starts the group.
     */
    @Override
    public int getPositionForSection(int section)
    {
        for (int i = 0; i < friends.size(); i++)
        {
            String lett = friends.get(i).getFirstLetter().toUpperCase();
            char firstChar = lett.charAt(0);
            if (firstChar == section)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Request types passed to requestData, which also forwards them to HttpRequest as the callback
     * tag.
     */
    private final int GET_FRIEND_ACTION = 0x25;
    private final int GET_FRIEND_COUNT = 0x26;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The friend count is refreshed each time the fragment becomes visible, but the full list
        // is not.
        if (isVisibleToUser)
        {
            requestData(GET_FRIEND_COUNT);
        }
    }

    /**
     * Sends the current doctor's id to one of two endpoints chosen by type. An unknown type sends
     * nothing.
     */
    public void requestData(int type)
    {
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        switch (type)
        {
            case GET_FRIEND_ACTION:
                HttpRequest.postJson("http://api.clinic.example//ApiDoctor/GetDoctorFriend", params, type, new SimpRequestListener<JSONObject>(){
                    @Override
                    public void onSuccess2(JSONObject jsonObject, int tag)
                    {
                        super.onSuccess2(jsonObject, tag);
                        onFriendsLoaded(jsonObject);
                    }

                    @Override
                    public void onMessage(String msg, JSONObject ja, int tag)
                    {
                        super.onMessage(msg, ja, tag);
                        Utils.showToast(msg);
                        // Ends the refresh spinner on a server message too; otherwise a failed
                        // pull would keep spinning.
                        listView.onRefreshComplete();
                    }
                });
                break;
            case GET_FRIEND_COUNT:
                HttpRequest.postJson("http://api.clinic.example//ApiDoctor/GetDoctorFriendCount", params, type, new SimpRequestListener<JSONObject>(){
                    @Override
                    public void onSuccess2(JSONObject jsonObject, int tag)
                    {
                        super.onSuccess2(jsonObject, tag);
                        try
                        {
                            // A count of 0 hides the label instead of showing "0"; any other value
                            // is shown as text.
                            if (jsonObject.getInt("Data") == 0)
                            {
                                friendCountText.setVisibility(View.GONE);
                            }
                            else
                            {
                                Utils.setTextOrEmpty(friendCountText, jsonObject.getInt("Data") + "");
                                friendCountText.setVisibility(View.VISIBLE);
                            }
                        }
                        catch (JSONException e)
                        {
                            DvLog.e(FindFragment.class, e);
                        }
                    }
                    @Override
                    public void onMessage(String msg, JSONObject ja, int tag)
                    {
                        super.onMessage(msg, ja, tag);
                        Utils.showToast(msg);
                    }
                });
                break;
        }
    }

    @Override
    public void onResponse(int statusCode, String response, String tag)
    {
    }

    /**
     * A deletion that succeeds reloads the whole list from the server so the removed friend
     * disappears.
     */
    @Override
    public void onJsonResponse(int statusCode, JSONObject response, String tag, String optString)
    {
        switch (tag)
        {
            case delFriendTag:
                requestData(GET_FRIEND_ACTION);
                break;
            case barkFriendTag:
                break;
        }
    }

    /**
     * For either known tag, the server's message text is shown as a toast.
     */
    @Override
    public void onResponseWithMsg(int statusCode, String response, String tag, String optString)
    {
        if (delFriendTag.equals(tag))
        {
            Utils.showToast(response);
            return;
        }
        else if (barkFriendTag.equals(tag))
        {
            Utils.showToast(response);
            return;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id)
    {
        // positions 0 and 1 are the list headers
        if (position == 0 || position == 1)
        {
            // Returning false leaves the header long-press unconsumed.
            return false;
        }
        new DvActionSheet(getActivity()).builder().setCancelable(false).setCanceledOnTouchOutside(true).addSheetItem("删除好友", SheetItemColor.Red, new OnSheetItemClickListener()
        {
            @Override
            public void onClick(int which)
            {
                // The code treats positions 0 and 1 as headers, so friend index is position minus
                // 2. For example, position 5 maps to friends index 3. The index is read again when
                // the dialog button is pressed.
                DvDialog.UIAlter(getActivity(), "确定删除", "确定删除好友 " + friends.get(position - 2).getNickName(), "确认删除", new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        RequestParams params = new RequestParams();
                        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
                        params.put("toDoctorId", friends.get(position - 2).getId());
                        // The fragment is passed as the callback, so the outcome arrives in
                        // onJsonResponse or onResponseWithMsg under delFriendTag.
                        HttpUtil.request(params, delFriendTag, "http://api.clinic.example//ApiDoctor/DoctorFriendDel", FindFragment.this, null);
                    }
                }, "取消", new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                    }
                }).show();

            }
        }).show();
        // Returning true consumes the long press, so a normal item click does not also fire.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position == 0 || position == 1)
        {
            return;
        }
        // Uses the same minus-2 header offset as the long-press handler.
        Friend friend = friends.get(position - 2);
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        intent.putExtra("id", friend.getId());
        // The nickname goes along as the profile screen's title, next to the friend id.
        intent.putExtra("title", friend.getNickName());
        getActivity().startActivity(intent);
    }
}
