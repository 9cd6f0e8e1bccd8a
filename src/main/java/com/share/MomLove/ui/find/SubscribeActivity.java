/*
 * Shows the current doctor's subscribed companies as a pinyin-sorted list, with a letter side bar
 * for jumping through it. onResume, pull-to-refresh and a confirmed unsubscribe each call
 * loadSubscribes. Its JSON reply arrives in onJsonResponse and passes through parseSubscribes:
 * assignFirstLetters tags each entry, PinyinComparator2 sorts the list, and the adapter receives
 * it. The static subscribes list is shared state that each parse replaces with a new instance, and
 * setSubscribes passes that instance to the adapter. A tap opens OrgInfoActivity, a long press
 * offers to unsubscribe, and the search bar opens SearchActivity.
 */
package com.share.MomLove.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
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
import com.dv.Widgets.DvSideBar;
import com.share.MomLove.Entity.Subscribe;
import com.share.MomLove.R;
import com.share.MomLove.adapter.SubscribePageListAdapter;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.model.http.SimpRequestListener;
import com.share.MomLove.tools.PinyinComparator2;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.SearchActivity;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.main.FindFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生关注的商家
 */
public class SubscribeActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, SectionIndexer, HttpCallback {
	/**
	 * 关注列表
	 */
	public static ArrayList<Subscribe> subscribes = new ArrayList<>();
	/**
	 * The injector fills these four view fields during ButterKnife.inject in onCreate.
	 */
	DvListView listView;
	TextView letterDialog;
	DvSideBar sideBar;
	RelativeLayout searchLayout;
	private SubscribePageListAdapter adapter;
	private DvCharacterParser characterParser;
	private PinyinComparator2 pinyinComparator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews and the search listener, since both dereference the injected
		// views.
		ButterKnife.inject(this);
		setBarTitle("我的订阅");
		showMenu("添加", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(SubscribeActivity.this, AddSubscribeActivity.class));
			}
		});
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		initViews();
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(SubscribeActivity.this, SearchActivity.class);
			    // Tells SearchActivity which screen launched it, using this class's simple name.
			    intent.putExtra("activity_name", SubscribeActivity.class.getSimpleName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen comes to the front, so subscriptions added in
		// AddSubscribeActivity appear on return.
		loadSubscribes();
	}

	private void initViews() {

		//初始化
		characterParser = DvCharacterParser.getInstance();
		pinyinComparator = new PinyinComparator2();

		// The adapter is built over this list. parseSubscribes later replaces the list and hands
		// the new one over with adapter.setSubscribes.
		subscribes = new ArrayList<>();
		adapter = new SubscribePageListAdapter(SubscribeActivity.this, subscribes);
		listView.setAdapter(adapter);
		sideBar.setTextView(letterDialog);
		initSideBarListener();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SubscribeActivity.this, OrgInfoActivity.class);
				// Positions from the refreshable list run one ahead of the adapter's, so tapping
				// position 1 opens subscribe 0.
				intent.putExtra("compid", adapter.getSubscribe(position - 1).getCompId());
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(DvPullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DvDateUtil.getDateTime(SubscribeActivity.this));
				// Empties the old list before reloading; onJsonResponse clears again when the
				// reply arrives.
				subscribes.clear();
				loadSubscribes();
			}
		});
		listView.getRefreshableView().setOnItemLongClickListener(this);


	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_subscribe;
	}

	/**
	 * 获取医生关注页面
	 */
	public void loadSubscribes() {
		RequestParams params = new RequestParams();
		// Assumes a logged-in user, because getCurrentUser() is dereferenced without a check.
		params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
		HttpUtil.request(params, null, "http://api.service.example//ApiDoctor/DoctorSubscribeAll", this, null);
	}

	@Override
	public void onJsonResponse(int stateCode, JSONObject jo, String errorMsg, String responseType) {
		subscribes.clear();
		// The reply is parsed whatever stateCode says; a body without Data ends in the
		// JSONException branch.
		parseSubscribes(jo);
	}

	@Override
	public void onResponseWithMsg(int stateCode, String value, String errorMsg, String responseType) {

	}

	@Override
	public void onResponse(int stateCode, String value, String responseType) {

	}

	/**
	 * 取消关注
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
		// Uses the same one-row offset as the item click handler.
		final Subscribe subscribe = adapter.getSubscribe(position - 1);
		DvDialog.UIAlter(this, "提示", "确定取消关注", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				params.put("UserId", MyApplication.getInstance().getCurrentUser().getId());
				params.put("CompId", subscribe.CompId);
				DvLog.i(params.toString());
				HttpRequest.postJson("http://api.service.example//ApiDoctor/DoctorSubscribeDel", params, 36, new SimpRequestListener<JSONObject>() {
					@Override
					public void onSuccess2(JSONObject data, int ResultCode) {
						// On success the whole list is refetched from the server rather than the
						// row being removed locally.
						super.onSuccess2(data, ResultCode);
						subscribes.clear();
						loadSubscribes();
					}

					@Override
					public void onMessage(String Message, JSONObject parsedata, int ResultCode) {
						super.onMessage(Message, parsedata, ResultCode);
						// Shows the server's message text as a toast.
						Utils.showToast(Message);
					}
				});
			}

		}, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).show();
		// Returning true consumes the long press, so the item click does not also fire.
		return true;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; the section numbers used below are the letters' char
		// codes.
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Maps a position to the char code of its first letter, e.g. 'B' gives 66 and '#' gives
		// 35.
		return subscribes.get(position).getFirstLetter().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first index whose upper-cased first letter equals section,
		// or -1 when no entry matches.
		for (int i = 0; i < subscribes.size(); i++) {
			String sortStr = subscribes.get(i).getFirstLetter();
			if (sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 解析关注公司
	 */
	private void parseSubscribes(JSONObject jo) {
		try {
			// Fetches the Data string from the reply and passes it to Subscribe.getList. A missing
			// Data key throws and lands in the catch below.
			subscribes = assignFirstLetters(Subscribe.getList(jo.getString("Data")));
			if (subscribes.isEmpty()) {
				// The empty view is attached only when the reply has no entries.
				listView.setEmptyView(createEmptyView("目前您还没有订阅", null, null));
			}
			// Sorting happens after every entry has its first letter set.
			Collections.sort(subscribes, pinyinComparator);
			adapter.setSubscribes(subscribes);
			// The side bar is shown only when DvUtil.NotNull accepts the list.
			if (!DvUtil.NotNull(subscribes)) {
				sideBar.setVisibility(View.GONE);
			} else {
				sideBar.setVisibility(View.VISIBLE);
			}

			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		} catch (JSONException e) {
			// On a parse failure the adapter keeps its previous list, but the refresh spinner
			// still stops.
			DvLog.e(FindFragment.class, e);
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}

	}

	/**
	 * 给Subscribe赋首字母
	 *
	 * @param subscribes 需处理的List数据
	 */
	private ArrayList<Subscribe> assignFirstLetters(ArrayList<Subscribe> subscribes) {
		// Builds a new list of the same Subscribe objects, each tagged with its letter.
		ArrayList<Subscribe> userInfos = new ArrayList<>();

		for (int i = 0; i < subscribes.size(); i++) {
			Subscribe subscribe = subscribes.get(i);
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(subscribe.getCompName());
			// For example, pinyin "beijing" yields "B"; pinyin starting "3d" yields "3", which
			// fails [A-Z] below and becomes "#". Empty pinyin goes straight to "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				subscribe.setFirstLetter(sortString.toUpperCase());
			} else {
				subscribe.setFirstLetter("#");
			}
			userInfos.add(subscribe);
		}
		return userInfos;

	}

	private void initSideBarListener() {
		sideBar.setOnTouchingLetterChangedListener(new DvSideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.getRefreshableView().setSelection(position);
				}
			}
		});
	}
}
