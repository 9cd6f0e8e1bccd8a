/*
 * Shows a doctor's profile. onCreate shows the passed name at once and asks the server for the
 * doctor by id. onSuccess2 parses the Data field into a DoctorInfo and fills in the head picture,
 * name, hospital, department with job title, and introduction. The message button appears only
 * after that, and only when the profile is not the current user's; it opens the chat with the
 * doctor's id, name and head picture.
 */
package com.share.MomLove.ui.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvStrUtil;
import com.share.MomLove.Entity.DoctorInfo;
import com.share.MomLove.R;
import com.share.MomLove.model.GlobalContext;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Image;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.message.InquiryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：医生资料. Extras: id (the doctor's id), title (name shown until the profile is loaded).
 * "发消息" opens the friend chat (chattype 4).
 */
public class FriendInfoActivity extends BaseActivity {

	private ImageView headImage;
	private TextView nameText;
	private TextView hospitalText;
	private TextView departmentText;
	private TextView infoText;
	private Button sendMsgButton;

	private String doctorId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_friend_info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("医生资料");
		headImage = (ImageView) findViewById(R.id.im_head);
		nameText = (TextView) findViewById(R.id.tv_name);
		hospitalText = (TextView) findViewById(R.id.tv_hospital);
		departmentText = (TextView) findViewById(R.id.tv_department);
		infoText = (TextView) findViewById(R.id.tv_info);
		sendMsgButton = (Button) findViewById(R.id.btn_send_msg);

		// doctorId is both the request parameter and the value showDoctor compares with the
		// current user's id.
		doctorId = getIntent().getStringExtra("id");
		Utils.setTextOrEmpty(nameText, getIntent().getStringExtra("title"));
		// shown once the profile is loaded, never on one's own profile
		sendMsgButton.setVisibility(View.GONE);

		RequestParams params = new RequestParams();
		params.put("id", doctorId);
		HttpRequest.postJson("http://api.service.example//ApiDoctor/GetDoctorById", params, 0, this);
	}

	@Override
	public void onSuccess2(JSONObject response, int tag) {
		try {
			// A missing Data field throws JSONException, which is only printed. The screen then
			// keeps the name from the intent and shows no message button.
			showDoctor(DoctorInfo.getDoctor(response.getString("Data")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMessage(String msg, JSONObject response, int tag) {
		Utils.showToast(msg);
	}

	private void showDoctor(final DoctorInfo doctor) {
		// HeadPic is appended to mobsmlServer to form the image address.
		Image.displayPicture(GlobalContext.mobsmlServer + doctor.HeadPic, headImage);
		Utils.setTextOrEmpty(nameText, doctor.RealName);
		Utils.setTextOrEmpty(hospitalText, doctor.HospitalName);
		// The department and job title are joined by two spaces, so "Obstetrics" and "Chief" show
		// as "Obstetrics  Chief".
		Utils.setTextOrEmpty(departmentText, DvStrUtil.parseEmpty(doctor.DepartmentsName) + "  " + DvStrUtil.parseEmpty(doctor.JobTitleName));
		Utils.setTextOrEmpty(infoText, doctor.Info);
		if (!TextUtils.equals(doctorId, MyApplication.getInstance().getCurrentUser().getId())) {
			sendMsgButton.setVisibility(View.VISIBLE);
			sendMsgButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the bare HeadPic, without the mobsmlServer prefix used for the
					// picture above.
					InquiryActivity.start(FriendInfoActivity.this, null, doctorId, doctor.RealName, doctor.HeadPic, 4, null);
				}
			});
		}
	}
}
