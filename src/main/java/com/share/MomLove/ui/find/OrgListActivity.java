/*
 * Lists a subscription account's messages in one of two modes chosen by the "message" extra. In
 * "history" mode, pages of ten come from the server through requestHistory, and onJsonResponse
 * appends them, with each pull-down asking for the next page. Otherwise rows come from the local
 * user database in windows of up to six, sized from totalCount and the rows already shown, and
 * each pull-down puts the next window in front of the list. Every load path posts to
 * refreshHandler so the pull indicator stops even when loading fails.
 */
package com.share.MomLove.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvBadgeView;
import com.dv.orm.db.DataBase;
import com.dv.orm.db.assit.QueryBuilder;
import com.share.MomLove.Entity.SubscribeList;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.db.MyDB;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrgListActivity extends BaseActivity implements HttpCallback {

	/**
	 * Filled by the view injector in onCreate.
	 */
	DvListView listView;

	/**
	 * Kept for the click listener and the row holders, which run outside the activity's own
	 * methods.
	 */
	private Context context;

	ListViewDataAdapter<SubscribeList> adapter = null;
	/**
	 * Counted once in onCreate for this account; the local windows are computed from it, and in
	 * history mode it stays 0.
	 */
	long totalCount;
	/**
	 * Set only by loadLocalSubscribes and used by refreshAdapter to place the list at the end of
	 * the newly added rows.
	 */
	int newCount; // 统计新加载的条数

	private String compId;
	private String messageType;
	boolean isFirstLoad = true;
	/**
	 * The server page to ask for next; it starts at 1 and goes up by one before each pull-down
	 * request.
	 */
	int pageIndex = 1;

	private DataBase database;

	/**
	 * Stops the pull-to-refresh indicator; the message is posted rather than handled at once, so
	 * it runs after the current load step finishes.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.onRefreshComplete();
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		getWindow().getDecorView().setBackgroundColor(
				resources.getColor(R.color.background2));

		context = this;

		compId = getIntent().getStringExtra("CompId");
		messageType = getIntent().getStringExtra("message");
		String title = getIntent().getStringExtra("title");
		setBarTitle(title);
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initListView();
		
		// Only the exact value "history" selects server paging; any other value reads the local
		// database.
		if(messageType.equals("history")){
			requestHistory();
		}else{
			// Must run before loadLocalSubscribes, since the window offsets are derived from
			// totalCount.
			queryTotalCount();
			// With 20 stored rows and none shown, getPrevStartIndex gives 20-0-6=14 and the limit
			// "14,20" returns the last six rows in query order, 14 to 19.
			loadLocalSubscribes(getPrevStartIndex() + "," + totalCount);
		}

		listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(DvPullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						DvDateUtil.getDateTime(OrgListActivity.this));
				if(messageType.equals("history")){
					pageIndex++;
					requestHistory();
				}else{
					// Continuing with 20 rows and 6 shown, the offset is 20-6-6=8 and the count
					// 14-8=6, giving rows 8 to 13. Later pulls give "2,6", then "0,2", and then
					// "0,0", which returns nothing, so the list stops growing.
					loadLocalSubscribes(getPrevStartIndex() + "," + (getStartIndex() - getPrevStartIndex()));
				}
			}
		});

	}

	private long getPrevStartIndex() {
		// Clamped at 0, so the last window shrinks to whatever rows are left instead of using a
		// negative offset.
		long prevStartIndex = totalCount - adapter.getDataList().size() - 6;
		return prevStartIndex < 0 ? 0 : prevStartIndex;
	}

	private long getStartIndex() {
		long prevStartIndex = totalCount - adapter.getDataList().size();
		return prevStartIndex < 0 ? 0 : prevStartIndex;
	}

	public void queryTotalCount() {
		database = MyDB.getUserDb(this);
		// Counts only this account's rows, the same filter the list query uses, so the offsets
		// match.
		QueryBuilder qb = new QueryBuilder(SubscribeList.class).columns()
				.where("compId = ?", new String[] { compId });
		totalCount = database.queryCount(qb);
	}

	private void loadLocalSubscribes(String limit) {
		try {
			database = MyDB.getUserDb(this);
			QueryBuilder qb = new QueryBuilder(SubscribeList.class)
					.columns()
					.orderBy("add_time")
					.appendOrderDescBy("add_time")
					.where("compId = ?", new String[] { compId })
					.limit(limit);
			ArrayList<SubscribeList> subscribeLists = database.query(qb);
			if (!subscribeLists.isEmpty()) {
				newCount = subscribeLists.size();
				// New rows go in front of the rows already shown, since each window comes from
				// earlier in the query order.
				adapter.getDataList().addAll(0, subscribeLists);
				refreshAdapter();
			}
		} catch (Exception e) {
			DvLog.e(OrgListActivity.class, e);
		} finally {
			// Runs even when the query fails or returns nothing, so the pull indicator always
			// stops.
			refreshHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 
	 * 功能描述：初始化ListView
	 */
	private void initListView() {
		listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new ListViewDataAdapter<SubscribeList>(
				new ViewHolderCreator<SubscribeList>() {
					@Override
					public ViewHolderBase<SubscribeList> createViewHolder() {
						return new ViewHold();
					}
				});
		listView.setAdapter(adapter);
		refreshAdapter();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, OrgSendInfoActivity.class);
				// The list position is shifted by one before the adapter is indexed, so position 1
				// maps to the first data row.
				intent.putExtra("net_address", adapter.getItem(position - 1).id);
				intent.putExtra("CompId", adapter.getItem(position - 1).CompId);
				startActivity(intent);
			}
		});

	}

	class ViewHold extends ViewHolderBase {
		TextView titleView;
		TextView timeView;
		ImageView picView;
		TextView infoView;
		TextView deleteView;
		DvBadgeView badgeView;

		@Override
		public void showData(final int position, Object itemData) {
			SubscribeList listItem = (SubscribeList) itemData;
			// showData only casts the untyped item; bindItem does the work.
			bindItem(position, listItem);
		}

		@Override
		public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
			View convertView = layoutInflater.inflate(
					R.layout.view_dynamic_item, parent, false);

			titleView = (TextView) convertView.findViewById(R.id.title);
			timeView = (TextView) convertView.findViewById(R.id.time);
			picView = (ImageView) convertView.findViewById(R.id.im_pic);
			infoView = (TextView) convertView.findViewById(R.id.tv_info);
			deleteView = (TextView) convertView.findViewById(R.id.delete);
			// Rows in this list never offer deletion.
			deleteView.setVisibility(View.GONE);
			TextView friendTimeView = (TextView) convertView.findViewById(R.id.add_time);
			// The badge hangs on the add_time view and shows the same friendly time text as
			// timeView.
			badgeView = new DvBadgeView(context, friendTimeView);
			badgeView.setTextColor(Color.WHITE);
			badgeView.setTextSize(12);
			badgeView.setBadgePosition(2);
			badgeView.setBadgeBackgroundColor(context.getResources().getColor(R.color.background2));

			return convertView;
		}

		/**
		 * Holders are reused across rows, so every optional view is shown or hidden here
		 * explicitly to clear what the previous row left behind.
		 */
		public void bindItem(final int position, SubscribeList listItem) {

			// 默认的样式
			picView.setVisibility(View.GONE);
			// 友好的初始化时间头部
			try {
				if (!DvStrUtil.isEmpty(listItem.AddTime)) {
					String friendsSearchDate = DvDateUtil.getFriendTime(
							listItem.AddTime, OrgListActivity.this);
					badgeView.setText(friendsSearchDate);
					badgeView.show();
					timeView.setVisibility(View.VISIBLE);
					timeView.setText(friendsSearchDate);
				} else {
					badgeView.hide();
					timeView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				DvLog.e(OrgListActivity.class, e);
			}
			// 标题
			if (!DvStrUtil.isEmpty(listItem.NewsTittle)) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(listItem.NewsTittle);
			} else {
				titleView.setVisibility(View.GONE);
			}
			// 图片
			if (!DvStrUtil.isEmpty(listItem.NewPic)) {
				picView.setVisibility(View.VISIBLE);
				// Picture paths are relative and are joined to the mobsmlServer base address.
				Image.displayWithLoadingOptions(
						GlobalContext.mobsmlServer + listItem.NewPic,
						picView);
			} else {
				picView.setVisibility(View.GONE);
			}
			// 详细信息
			if (!DvStrUtil.isEmpty(listItem.Intro)) {
				infoView.setVisibility(View.VISIBLE);
				infoView.setText(listItem.Intro);
			} else {
				infoView.setVisibility(View.GONE);
			}

		}
	}

	private void requestHistory() {
		RequestParams params = new RequestParams();
		params.put("CompId", compId);
		// Sent without a tag, since onJsonResponse handles every reply the same way.
		params.put("pageSize", 10);
		params.put("pageIndex", pageIndex);
		HttpUtil.request(params, null,
				"http://api.service.example//ApiDoctor/GetCompHistoryNews", this, null);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_pull_list;
	}

	@Override
	public void onJsonResponse(int statusCode, JSONObject response, String tag,
			String jsonArray) {
		try {
			// Stops the indicator first, so it ends even if parsing throws below.
			refreshHandler.sendEmptyMessage(0);
			ArrayList<SubscribeList> subscribeLists = SubscribeList
						.getList(response.getString("Data"));
			if (DvUtil.NotNull(subscribeLists)) {
				// Server pages are appended at the end, unlike local windows, which are put in
				// front.
				adapter.getDataList().addAll(subscribeLists);
				refreshAdapter();
			}
		} catch (Exception e) {
			DvLog.e(OrgListActivity.class, e);
		}
	}

	@Override
	public void onResponseWithMsg(int statusCode, String msg, String tag,
			String url) {
		// A message reply brings no rows but still ends the pull-down.
		refreshHandler.sendEmptyMessage(0);
		
	}

	@Override
	public void onResponse(int statusCode, String responseString, String url) {
		refreshHandler.sendEmptyMessage(0);
		
	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
		// Moves the list to the last new row: for example, after six rows are put in front,
		// newCount is 6 and the selection is 5.
		ListView refreshableView = listView.getRefreshableView();
		Utils.scrollToPosition(refreshableView, newCount);
		refreshableView.setSelection(newCount - 1);
	}

}
