/*
 * Lists the current doctor's fans. onCreate builds a count header and a pull-to-refresh list, then
 * posts a request for attention users. Both the first load and every pull refresh go through
 * requestData. onSuccess2 replaces the adapter's whole list with the parsed Fans and shows either
 * the count header or an empty view that leads to posting a feed. Rows are built by ViewHolder. A
 * tap opens FansInfoActivity for that fan after skipping the first two list positions.
 */
package com.share.MomLove.ui.find;

import android.content.Intent;
import android.os.Bundle;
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
import com.dv.Utils.DvViewUtil;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import de.hdodenhof.circleimageview.CircleImageView;
import com.share.MomLove.R;
import com.share.MomLove.Entity.Fans;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.OpenBaeActivity;
import com.share.MomLove.ui.dynamic.SendFeedActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FansListActivity extends OpenBaeActivity implements
		AdapterView.OnItemClickListener, ViewHolderCreator<Fans> {

	DvListView listView;
	private ListViewDataAdapter<Fans> adapter;
	private TextView headerView;
	/**
	 * This value is passed as the int argument of HttpRequest.postJson for both the first load and
	 * each refresh.
	 */
	private final int pageSize = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		setBarTitle("我的粉丝");

		// initHeader must run first, because initListView adds headerView to the list.
		initHeader();
		initListView();
	}

	private void initListView() {
		adapter = new ListViewDataAdapter<Fans>(this);
		listView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
		listView.getRefreshableView().setDivider(
				getResources().getDrawable(
						android.R.drawable.divider_horizontal_bright));
		listView.getRefreshableView().addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(DvPullToRefreshBase<ListView> refreshView) {
				// A pull from the top reloads the full list instead of appending a page.
				requestData(pageSize);
			}
		});
		requestData(pageSize);
	}

	private void initHeader() {
		headerView = new TextView(this);
		headerView.setBackgroundColor(getResources().getColor(
				R.color.background2));
		headerView.setTextColor(getResources().getColor(
				R.color.find_text_exlist));
		int padding = (int) DvViewUtil.dip2px(this, 10.0F);
		headerView.setPadding(padding, padding / 2, padding, padding / 2);
		// The item listener is set here, on the list already injected in onCreate.
		listView.setOnItemClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_pull_list;
	}

	protected void requestData(int pageSize) {
		showLoading();
		RequestParams params = new RequestParams();
		params.put("doctorId", MyApplication.getInstance().getCurrentUser()
				.getId());
		params.put("type", 0);
		// The reply comes back through onSuccess2, or through onException on failure.
		HttpRequest.postJson("http://api.service.example//ApiDoctor/GetAttentionUser", params, pageSize, this);
	}

	@Override
	public void onSuccess2(JSONObject response, int actionId) {
		super.onSuccess2(response, actionId);
		listView.onRefreshComplete();
		dismissProgress();
		// The list is cleared before parsing, so a malformed reply leaves it empty and leads to
		// the empty view below.
		adapter.getDataList().clear();
		try {
			JSONObject result = response.getJSONObject("Data");
			adapter.getDataList().addAll(
					Fans.getFanses(result.getString("ItemList")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With no fans, the header is hidden and an empty view offers a button that opens
		// SendFeedActivity. Otherwise the header shows the count, for example "共有5位粉丝" for 5 fans.
		if (adapter.getDataList().isEmpty()) {
			headerView.setVisibility(View.GONE);
			listView.setEmptyView(createEmptyView("暂无粉丝关注，您可以去发动态，吸引孕妈关注。",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(FansListActivity.this,
									SendFeedActivity.class));
						}
					}, "发动态，吸引孕妈关注"));
		} else {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText("共有" + adapter.getDataList().size() + "位粉丝");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onMessage(String errorMsg, JSONObject errorResult,
			int actionId) {
		super.onMessage(errorMsg, errorResult, actionId);
	}

	@Override
	public void onException(Exception e, JSONObject errorResult,
			int actionId) {
		super.onException(e, errorResult, actionId);
		// Stops the progress indicator and the refresh animation while keeping the rows already
		// shown.
		dismissProgress();
		listView.onRefreshComplete();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redrawing on return re-runs bindData on the visible rows, so each name is read again
		// from getNoteName.
		adapter.notifyDataSetChanged();
	}

	@Override
	public ViewHolderBase<Fans> createViewHolder() {
		return new ViewHolder();
	}

	public class ViewHolder extends ViewHolderBase {

		CircleImageView headImage;
		TextView nameText;
		TextView weakText;
		ImageView labelImage;

		@Override
		public View createView(LayoutInflater layoutInflater, ViewGroup group) {
			View view = layoutInflater.inflate(
					R.layout.adapter_paly_user, group, false);
			ButterKnife.inject(this, view);
			// bindData fills only the head and the name, so the other two row views are hidden
			// once, when the row is created.
			weakText.setVisibility(View.GONE);
			labelImage.setVisibility(View.GONE);
			return view;
		}

		@Override
		public void showData(int position, Object itemData) {
			bindData(position, (Fans) itemData);
		}

		public void bindData(int position, Fans fans) {
			Image.displayPicture(GlobalContext.mobsmlServer + fans.UserHead,
					headImage);
			Utils.setTextOrEmpty(nameText, fans.getNoteName());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are treated as non-data rows. Position 2 maps to adapter item 0. The
		// fan's UserName, UserId and IsAccept are passed as the message, id and jump_type extras
		// that FansInfoActivity reads.
		if (position < 2) {
			return;
		}
		Fans item = adapter.getItem(position - 2);
		startActivity(new Intent(this, FansInfoActivity.class).putExtra(
				"message", item.UserName).putExtra("id", item.UserId).putExtra(
				"jump_type", item.IsAccept));
	}
}
