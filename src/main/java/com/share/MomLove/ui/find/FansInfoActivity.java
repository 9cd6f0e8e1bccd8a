/*
 * Shows one fan's profile. loadUserInfo reads the user id, nickname and jump_type from the
 * launching intent, adjusts the title and message button, and posts a user-info request.
 * onJsonResponse parses the reply and hands it to showUserInfo, which fills the picture, pregnancy
 * week, age and city and attaches the chat and case-record click handlers. The displayed name
 * depends on a locally stored note name; refreshUserName rereads it on every onResume and after
 * the reply, so a note edited in AddDoctorMark shows on return.
 */
package com.share.MomLove.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvDateUtil;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.R;
import com.share.MomLove.Entity.FansInfo;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpCallback;
import com.share.MomLove.model.http.HttpUtil;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.message.InquiryActivity;
import com.share.MomLove.ui.tool.CaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：病人资料
 */
public class FansInfoActivity extends BaseActivity implements View.OnClickListener,
		HttpCallback {
	ImageView headImage;
	TextView nameText;
	ImageView editMarkButton;
	LinearLayout ryNameLayout;
	TextView pregnancyText;
	LinearLayout infoLayout;
	Button sendMsgButton;
	TextView ageText;
	TextView cityText;
	TextView realNameText;
	RelativeLayout caseLayout;

	private String userId;
	private String nickName;
	private String remark;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before loadUserInfo, because loadUserInfo touches sendMsgButton and
		// editMarkButton.
		ButterKnife.inject(this);
		setBarTitle("病人资料");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		loadUserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so userId is already set when the note name is looked up
		// here.
		refreshUserName();
	}

	/**
	 * With no note name, the nickname goes in the main name and the nickname line is hidden. With
	 * a note name, the note becomes the main name and the nickname moves to the secondary line
	 * with a prefix.
	 */
	private void refreshUserName() {
		remark = MyApplication.getInstance().getNoteName(userId);
		if (DvStrUtil.isEmpty(remark)) {
			realNameText.setVisibility(View.GONE);
			Utils.setTextOrEmpty(nameText, nickName);
		} else {
			realNameText.setVisibility(View.VISIBLE);
			Utils.setTextOrEmpty(realNameText, "昵称：" + nickName);
			Utils.setTextOrEmpty(nameText, remark);
		}
	}

	private void loadUserInfo() {
		// The intent must carry jump_type as a string holding an integer. If it is missing or not
		// numeric, Integer.parseInt throws before any request is sent.
		userId = getIntent().getStringExtra("id");
		nickName = DvStrUtil.parseEmpty(getIntent().getStringExtra("message"));
		// jump_type 不为 1 时隐藏发消息按钮并改为粉丝资料标题
		if (Integer.parseInt(getIntent().getStringExtra("jump_type")) != 1) {
			sendMsgButton.setVisibility(View.GONE);
			setBarTitle("粉丝资料");
		}
		editMarkButton.setOnClickListener(this);

		RequestParams params = new RequestParams();
		params.put("Id", userId);
		// This activity is the callback, so the reply arrives in onJsonResponse.
		HttpUtil.request(params, null, "http://api.service.example//ApiDoctor/GetUserInfo", this, null);
	}

	// 显示用户信息
	private void showUserInfo(final FansInfo info) {
		try {
			Image.displayPicture(GlobalContext.mobsmlServer + info.HeadPic,
					headImage);
			if (!TextUtils.isEmpty(info.DueDate)) {
				// 孕周
				int Day = this.getPregnancyDays(info.DueDate);

				// For example, Day 100 gives (101)/7 = 14 weeks and 100%7 = 2, so the day is 3,
				// giving "孕14周+3天". Day 0, which is what a parse failure returns, gives "孕0周+1天".
				// Day 279 or more caps the week at 40 and leaves the day at 0.
				int PregnancyAge = (Day + 1) / 7;
				if (PregnancyAge > 40) {
					PregnancyAge = 40;
				}

				int PregnancyDay = 0;
				if (PregnancyAge < 40) {
					// 本周的第+几天
					PregnancyDay = ((Day % 7 == 0) ? 1 : (Day % 7 + 1));
					// A remainder of 6 yields 7, which is shown as +0 instead. For example, Day 97
					// shows "孕14周+0天".
					if (PregnancyDay == 7) {
						PregnancyDay = 0;
					}
				}
				pregnancyText.setText("孕" + PregnancyAge + "周+" + PregnancyDay
						+ "天");
			}
			// The nickname from the server replaces the intent's value before the name views are
			// refreshed.
			nickName = info.NickName;
			refreshUserName();
			ageText.setText(info.Age + "");
			cityText.setText(info.City);
			// 跳转到聊天界面
			sendMsgButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(FansInfoActivity.this,
							InquiryActivity.class);
					intent.putExtra("id", userId);
					intent.putExtra("name", info.NickName);
					intent.putExtra("chattype", 3);
					intent.putExtra("head", info.HeadPic);
					startActivity(intent);
				}
			});

			// 查看病历
			caseLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(FansInfoActivity.this,
							CaseActivity.class).putExtra("id", info.getUserId())
							.putExtra("title", "fans_repo"));
				}
			});
		} catch (Exception e) {
			// Any exception, such as a null info, is printed and ends the method early. The views
			// and click listeners after the failing step are then never set.
			e.printStackTrace();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fans_info;
	}

	@Override
	public void onJsonResponse(int method, JSONObject response, String url,
			String act) {
		try {
			// If "Data" is missing, a JSONException is logged and the screen keeps only what
			// loadUserInfo set.
			showUserInfo(FansInfo.getInfo(response.getString("Data")));
		} catch (JSONException e) {
			DvLog.e(FansInfoActivity.class, e);
		}
	}

	// 粉丝资料接口回调

	@Override
	public void onResponse(int method, String response, String url) {

	}

	@Override
	public void onResponseWithMsg(int method, String response, String url,
			String act) {

	}

	/**
	 * Moves the yyyy-MM-dd due date back 280 days to get the pregnancy start, then asks DvDateUtil
	 * for the days between now and that start. Unparsable input or any other failure returns 0.
	 */
	public int getPregnancyDays(String EDC) {
		int days = 0;

		try {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date invalidate = format.parse(EDC);

			cal.setTime(invalidate);
			cal.add(Calendar.DATE, -280); // 预产期前推280天
			invalidate = cal.getTime();
			days = DvDateUtil.daysBetween(Calendar.getInstance().getTime(),
					invalidate);

		} catch (ParseException e) {

			DvLog.e(FansInfoActivity.class, e);
		} catch (Throwable e) {
			// 其他异常按 0 天处理
		}
		return days;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_edit_mark:
			// AddDoctorMark receives the current note name. The new note is picked up by
			// refreshUserName in onResume when the user comes back.
			AddDoctorMark.launch(this, userId, remark);
			break;
		default:
			break;
		}
	}

}
