/*
 * Shows a paged list of past chat messages, filtered by chat type, and opens the chosen chat.
 * onCreate injects the list and sends the first request. Each request posts type, pageNum and
 * pageSize with a tag, and onSuccess2 either replaces or extends the adapter's data depending on
 * that tag. Pull-down, pull-up and the filter popup opened from the action bar all change the
 * shared msgType and pageNum fields before requesting again. Rows are built by the inner
 * ViewHolder, which the adapter obtains through createViewHolder.
 */
package com.share.MomLove.ui.message;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.studio.plugins.GsonUtils;
import android.support.v4.view.MenuItemCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.List.ListViewDataAdapter;
import com.dv.List.ViewHolderBase;
import com.dv.List.ViewHolderCreator;
import com.dv.Utils.DvAppUtil;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvStrUtil;
import com.dv.Utils.DvViewUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.Widgets.DvRoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.share.MomLove.Entity.HistoryMessage;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.tools.im.SmileUtils;
import com.share.MomLove.ui.base.OpenBaeActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryMessageActivity extends OpenBaeActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ViewHolderCreator<HistoryMessage>{

	private TextView filterText;

	/**
	 * Package-visible so the injector can assign it; set in onCreate before initViews uses it.
	 */
	DvListView listView;
	private ListViewDataAdapter<HistoryMessage> adapter;

	private TextView selectAllView;
	private TextView selectPaidView;
	private TextView selectOrderView;

	/**
	 * One-based page index; reset to 1 on every reload and advanced by one on each pull-up.
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	/**
	 * Type filter sent to the server: 0 for the all filter, 2 for the paid filter, 1 for the order
	 * filter, as set in onClick.
	 */
	private int msgType = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which dereferences listView.
		ButterKnife.inject(this);
		setBarTitle("历史消息");
		initViews();
	}

	private void initViews() {
		showProgress();
		// Tag 563 asks for a fresh first page; the progress shown above is hidden again in
		// onSuccess2 or onException.
		onLoadStateChanged(563);
		adapter = new ListViewDataAdapter<>(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
				// Reload from page one; the reply's tag 563 makes onSuccess2 clear the old rows
				// first.
				pageNum = 1;
				onLoadStateChanged(563);
			}

			@Override public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
				// Advances before requesting, so after the first load the next pull-up asks for
				// page 2 and tag 562 appends its rows.
				++pageNum;
				onLoadStateChanged(562);
			}
		});

		listView.setOnItemClickListener(this);

		listView.setEmptyView(createEmptyView("暂时没有历史消息", null,
				null));

	}

	/**
	 * Builds the request from the current fields, so callers set msgType and pageNum first; state
	 * travels as the tag handed back with the reply.
	 */
	@Override protected void onLoadStateChanged(int state) {
		RequestParams params = new RequestParams();
		params.put("type", msgType);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		HttpRequest.postJson("http://api.clinic.example//ApiDoctor/GetHistoryDiagnosisMessage", params, state, this);
	}

	@Override protected int getLayoutId() {
		return R.layout.view_pull_list;
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_history_message, menu);
		// This text view becomes the menu item's action view, so its taps go to onClick, where the
		// menu_text case opens the filter popup.
		filterText = (TextView) getLayoutInflater().inflate(R.layout.menu_history, null);
		filterText.setText("筛选");
		filterText.setOnClickListener(this);
		MenuItemCompat.setActionView(menu.findItem(R.id.action_msg), filterText);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home acts as back; every item reports handled by returning true.
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return true;
	}

	private PopupWindow popupWindow = null;

	private void bindFilterViews(View content) {
		selectAllView = (TextView) content.findViewById(R.id.select_all);
		selectPaidView = (TextView) content.findViewById(R.id.select_paid);
		selectOrderView = (TextView) content.findViewById(R.id.select_order);
	}

	/**
	 * Builds a new popup on each tap of the filter label and shows it just under the toolbar.
	 */
	private void addContentLayout() {
		View content = getLayoutInflater().inflate(R.layout.pop_historical_message, null);
		bindFilterViews(content);

		selectAllView.setText("全部");
		selectPaidView.setText("付费问诊");
		selectOrderView.setText("问诊抢单");

		// Marks the current filter by matching the label text, so these labels and the ones set in
		// onClick must stay identical; the initial label matches none of them, leaving nothing
		// selected.
		if (filterText != null && !TextUtils.isEmpty(filterText.getText().toString())) {
			switch (filterText.getText().toString()) {
			case "全部": selectAllView.setSelected(true); break;
			case "付费问诊": selectPaidView.setSelected(true); break;
			case "问诊抢单": selectOrderView.setSelected(true); break;
			default: break;
			}
		}
		selectAllView.setOnClickListener(this);
		selectPaidView.setOnClickListener(this);
		selectOrderView.setOnClickListener(this);

		popupWindow = new PopupWindow(content, (int) DvViewUtil.dip2px(this, 120.0F),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.no_color));
		popupWindow.setBackgroundDrawable(dw);
		// With the background drawable set above, a touch outside the popup closes it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int[] location = new int[2];
		toolbar.getLocationOnScreen(location);
		// x is the full display width and y is the screen offset of the toolbar's bottom edge.
		popupWindow.showAtLocation(toolbar,
				Gravity.NO_GRAVITY, DvAppUtil.getDisplayMetrics(this).widthPixels,
				location[1] + toolbar.getHeight());
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_text: addContentLayout(); break;
		// Each filter choice updates the label, closes the popup, sets msgType and reloads from
		// page one.
		case R.id.select_all: {
			filterText.setText("全部");
			popupWindow.dismiss();
			msgType = 0;
			pageNum = 1;
			onLoadStateChanged(563);
		} break;
		case R.id.select_paid: {
			filterText.setText("付费问诊");
			popupWindow.dismiss();
			msgType = 2;
			pageNum = 1;
			onLoadStateChanged(563);
		} break;
		case R.id.select_order: {
			filterText.setText("问诊抢单");
			popupWindow.dismiss();
			msgType = 1;
			pageNum = 1;
			onLoadStateChanged(563);
		} break;
		}
	}

	@Override public void onSuccess2(JSONObject json, int tag) {
		super.onSuccess2(json, tag);
		listView.onRefreshComplete();
		try {
			// 563 reloads the first page, 562 appends the next one
			switch (tag) {
			// No break: after clearing, control falls through to add the new page's rows.
			case 563: adapter.getDataList().clear();
			case 562:
				adapter.getDataList().addAll(GsonUtils.jsonDeserializer
								(json.getString("Data"), new TypeToken<ArrayList<HistoryMessage>>() {}));
				break;
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			dismissProgress();
		}
	}

	@Override public void onMessage(String errMsg, JSONObject json, int tag) {
		Utils.showToast(errMsg);
	}

	@Override public void onException(Exception e, JSONObject json, int tag) {
		// Stops the refresh spinner and progress so the list can be pulled again.
		listView.onRefreshComplete();
		dismissProgress();
	}

	@Override public ViewHolderBase<HistoryMessage> createViewHolder() {
		return new ViewHolder();
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are treated as one past the adapter index, so the first data row is position 1
		// and maps to item 0.
		HistoryMessage msg = adapter.getItem(position - 1);
		InquiryActivity.start(this, msg.ChatMainId, msg.ChatUserId, msg.ChatUserName,
				msg.ChatUserPhoto, msg.ChatType, null);
	}

	public class ViewHolder extends ViewHolderBase {

		DvRoundedImageView userHead;
		TextView tipView;
		TextView userNameView;
		ImageView chatTypeIcon;
		TextView timeView;
		ImageView msgStateIcon;
		TextView lastMsgView;
		LinearLayout msgListLayout;
		TextView orderView;

		@Override public void showData(int position, Object itemData) {
			bindItem(position, (HistoryMessage) itemData);
		}

		@Override public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
			View view = layoutInflater.inflate(R.layout.adapter_msg_item, viewGroup, false);
			ButterKnife.inject(this, view);
			// These three views keep this state for every row, since bindItem never changes their
			// visibility.
			tipView.setVisibility(View.INVISIBLE);
			msgStateIcon.setVisibility(View.GONE);
			orderView.setVisibility(View.GONE);
			return view;
		}

		public void bindItem(int position, HistoryMessage item) {
			// The photo path is appended to the server base held in GlobalContext.
			Image.displayPicture(GlobalContext.mobsmlServer + item.ChatUserPhoto, userHead);

			Spannable span = SmileUtils.getSmiledText(HistoryMessageActivity.this,
					DvStrUtil.parseEmpty(item.LatestContent));
			// 设置内容
			lastMsgView.setText(span, TextView.BufferType.SPANNABLE);

			// The name comes from MyApplication's note-name lookup, with ChatUserName as the
			// fallback.
			Utils.setTextOrEmpty(userNameView,
					MyApplication.getInstance().getNoteNameOrDefault(item.ChatUserId, item.ChatUserName));
			Utils.setTextOrEmpty(timeView,
					DvDateUtil.getFriendTime(DvStrUtil.parseEmpty(item.LatestContentTime),
							HistoryMessageActivity.this));

			// ChatType values 1 to 4 each pick one chat-type icon.
			switch (item.ChatType) {
			case 1: Image.displayResource(R.drawable.free, chatTypeIcon); break;
			case 2: Image.displayResource(R.drawable.buy, chatTypeIcon); break;
			case 3: Image.displayResource(R.drawable.card, chatTypeIcon); break;
			case 4: Image.displayResource(R.drawable.friend_chat, chatTypeIcon); break;
			}
		}
	}
}
