/*
 * Shows a subscription account's profile and lets the current user subscribe, unsubscribe or turn
 * push messages on and off. onCreate binds the views and calls initData, which reads the "compid"
 * extra, wires the push switch and requests the account details. onJsonResponse routes each reply
 * by its tag, so the details reply reaches showSubscribe, which switches the screen between its
 * subscribed and not-subscribed states. The settingSwitch flag is shared between showSubscribe and
 * the switch listener so that setting the switch from server data does not send an update straight
 * back.
 */
package com.share.MomLove.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDialog;
import com.dv.Utils.DvLog;
import com.dv.Widgets.DvSlidingButton;
import com.share.MomLove.Entity.Subscribe;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅号资料
 */
public class OrgInfoActivity extends BaseActivity implements HttpCallback {

	/**
	 * Filled by the view injector in onCreate and null again after its reset.
	 */
	ImageView headImageView;
	TextView nameText;
	RelativeLayout nameLayout;
	Button intoButton;
	Button removeButton;
	TextView orgInfoText;
	DvSlidingButton recMsgSwitch;
	RelativeLayout pushLayout;

	/**
	 * Read from the "compid" extra and sent by the switch listener and the details request, while
	 * the subscribe and unsubscribe actions send subscribe.getId() instead.
	 */
	private String compId;// 公司ID
	private boolean settingSwitch;// 正在按服务器数据设置开关

	/**
	 * These tags travel through HttpUtil.request and come back in the callbacks, where they are
	 * the only way replies are told apart; an updateTag reply only gets a toast in
	 * onResponseWithMsg, because onJsonResponse has no branch for it.
	 */
	private final String getOrgInfoTag = "GetOrgInfo";// 订阅详细信息
	private final String removeOrgTag = "RemoveOrg";
	private final String addOrgTag = "AddOrg";
	private final String updateTag = "updata";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the view fields. It must run before initData, because it uses
		// those fields, which are null until then.
		ButterKnife.inject(this);
		setBarTitle("订阅号资料");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initData();
	}

	// 显示订阅信息
	private void showSubscribe(final Subscribe subscribe) {
		// 是否已经关注
		if (Boolean.parseBoolean(subscribe.getIsAttention())) {
			removeButton.setVisibility(View.VISIBLE);
			pushLayout.setVisibility(View.VISIBLE);
			// The flag makes the change listener return early while the switch is set from server
			// data; it must be cleared afterwards, or the user's own toggles would send nothing.
			settingSwitch = true;
			// Only an isPush of exactly 1 checks the switch; 0 or any other value leaves it off.
			if (subscribe.getIsPush() == 1) {
				recMsgSwitch.setChecked(true);
			} else {
				recMsgSwitch.setChecked(false);
			}
			settingSwitch = false;
			intoButton.setText("进入订阅号");
			intoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the message list in history mode; OrgListActivity reads the "title",
					// "CompId" and "message" extras set here.
					Intent intent = new Intent(OrgInfoActivity.this,
							OrgListActivity.class);
					intent.putExtra("title", subscribe.getCompName());
					intent.putExtra("CompId", subscribe.getId());
					intent.putExtra("message", "history");
					startActivity(intent);

				}
			});
		} else {
			removeButton.setVisibility(View.GONE);
			pushLayout.setVisibility(View.GONE);
			intoButton.setText("订\t阅");
			intoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the add request; its reply comes back tagged addOrgTag, and
					// onJsonResponse then shows a toast and moves to SubscribeActivity.
					RequestParams params = new RequestParams();
					params.put("CompId", subscribe.getId());
					params.put("doctorId", MyApplication.getInstance()
							.getCurrentUser().getId());
					HttpUtil.request(params, addOrgTag,
							"http://api.service.example//ApiDoctor/DoctorSubscribeAdd",
							OrgInfoActivity.this, null);
				}
			});
		}
		// 设置头像
		Image.displayPicture(GlobalContext.mobsmlServer + subscribe.getHeadPic(), headImageView);
		// 设置姓名
		nameText.setText(subscribe.getCompName());
		// 设置详细信息
		orgInfoText.setText(subscribe.getCompInfo());
		// 取消订阅
		removeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DvDialog.UIAlter(OrgInfoActivity.this, "提示", "确定取消关注", "确定",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								RequestParams params = new RequestParams();
								params.put("UserId", MyApplication.getInstance()
										.getCurrentUser().getId());
								params.put("CompId", subscribe.getId());
								DvLog.i(params.toString());
								HttpUtil.request(params, removeOrgTag,
										"http://api.service.example//ApiDoctor/DoctorSubscribeDel",
										OrgInfoActivity.this, null);
							}
						}, "取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						}).show();
			}
		});
	}

	private void initData() {
		// The switch is checked before its listener is attached, so this default sends no request.
		recMsgSwitch.setImageResource(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);
		recMsgSwitch.setChecked(true);
		compId = getIntent().getStringExtra("compid");

		recMsgSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Skips changes made by showSubscribe, so only user toggles reach the
						// server.
						if (settingSwitch) {
							return;
						}
						RequestParams params = new RequestParams();
						params.put("CompId", compId);
						params.put("doctorId", MyApplication.getInstance()
								.getCurrentUser().getId());
						// The server receives 1 for on and 0 for off, matching the getIsPush check
						// in showSubscribe.
						if (isChecked) {
							params.put("isPush", 1);
						} else {
							params.put("isPush", 0);
						}
						HttpUtil.request(params, updateTag,
								"http://api.service.example//ApiDoctor/UpDoctorSubscribeStatus",
								OrgInfoActivity.this, null);
					}
				});
		// Requests the account details; the reply arrives tagged getOrgInfoTag and fills the
		// screen through showSubscribe.
		RequestParams params = new RequestParams();
		params.put("CompId", compId);
		params.put("doctorId", MyApplication.getInstance().getCurrentUser()
				.getId());
		HttpUtil.request(params, getOrgInfoTag,
				"http://api.service.example//ApiDoctor/GetCompInfo", this, null);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_org_info;
	}

	@Override
	public void onJsonResponse(int statusCode, JSONObject response, String tag,
			String jsonArray) {
		try {
			if (getOrgInfoTag.equals(tag)) {
				// getString throws a JSONException when "Data" is missing, which is caught below
				// and only logged, so the screen stays unfilled.
				Subscribe subscribe = Subscribe.getSubscribe(response
						.getString("Data"));
				showSubscribe(subscribe);
			} else if (removeOrgTag.equals(tag)) {
				Utils.showToast("已经取消关注");
				// After unsubscribing, this screen closes and the user goes back to the previous
				// one.
				finish();
			} else if (addOrgTag.equals(tag)) {
				Utils.showToast("已关注");
				// With FLAG_ACTIVITY_CLEAR_TOP, if SubscribeActivity is already in the back stack,
				// the activities above it, this one included, are closed and that instance
				// receives the "REFSH" extra.
				startActivity(new Intent(this, SubscribeActivity.class)
						.putExtra("message", "REFSH")
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		} catch (JSONException e) {
			DvLog.e(OrgInfoActivity.class, e);
		}
	}

	@Override
	public void onResponseWithMsg(int statusCode, String msg, String tag,
			String url) {
		// Shows the server's message for the three user actions; a message reply to the details
		// request shows nothing.
		if (removeOrgTag.equals(tag)) {
			Utils.showToast(msg);
		} else if (addOrgTag.equals(tag)) {
			Utils.showToast(msg);
		} else if (updateTag.equals(tag)) {
			Utils.showToast(msg);
		}
	}

	/**
	 * Plain text replies are ignored, since every request here expects JSON or a message.
	 */
	@Override
	public void onResponse(int statusCode, String responseString, String url) {

	}
}
