/*
 * Lets a doctor type a hospital name and post it with a city code and the doctor id. Save calls
 * submitHospital, which checks the field before loadData shows progress and posts. The activity is
 * itself the response listener. onSuccess2 reads the created hospital from Data, returns its name
 * and id to the caller with RESULT_OK, and finishes.
 */
package com.share.MomLove.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.share.MomLove.Entity.Hospital;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动输入医院
 */
public class AddHospitalActivity extends BaseActivity {

	MaterialEditText hospitalNameEdit;

	/**
	 * Read from the "CompId" extra; a null or empty value is posted as an empty string.
	 */
	private String cityCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		setBarTitle("添加医院");

		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		Intent intent = getIntent();
		cityCode = intent.getStringExtra("CompId");

		showMenu("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitHospital();
			}

		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_hospital;
	}

	private void submitHospital() {
		String name = hospitalNameEdit.getText().toString();
		// An empty name only shows the field error and sends nothing.
		if (DvStrUtil.isEmpty(name)) {
			hospitalNameEdit.setError("请填写医院名称");
		} else {
			loadData(18);
		}
	}

	protected void loadData(int requestId) {
		showProgress("努力加载中...");
		RequestParams params = new RequestParams();
		// Reads the field again rather than reusing the name already checked in submitHospital.
		params.put("HospitalName", hospitalNameEdit.getText().toString());
		params.put("CityCode", DvStrUtil.isEmpty(cityCode) ? "" : cityCode);
		params.put("DoctorId", MyApplication.getInstance().getCurrentUser().getId());
		HttpRequest.postJson("http://api.service.example//ApiDoctor/AddHospital", params, requestId, this);
	}

	@Override
	public void onSuccess2(JSONObject data, int ResultCode) {
		Hospital hospital = null;
		dismissProgress();
		// If Data is missing, setResult is skipped, so the caller gets the default canceled
		// result.
		try {
			hospital = Hospital.getHospital(data.getString("Data"));
			Intent i = new Intent();
			i.putExtra("message", hospital.HospitalName);
			i.putExtra("id", hospital.Id);
			setResult(RESULT_OK, i);
		} catch (JSONException e) {
			DvLog.e(AddHospitalActivity.class, e);
		}
		// Runs whether or not parsing succeeded, so the screen always closes after a successful
		// reply.
		finish();
	}

	@Override
	public void onException(Exception exception, JSONObject data, int ResultCode) {
		// Dismisses the progress dialog before the base class handles the failure.
		dismissProgress();
		super.onException(exception, data, ResultCode);
	}

	@Override
	public void onMessage(String Message, JSONObject data, int ResultCode) {
		// Server messages are only shown as a toast.
		Utils.showToast(Message);
	}

}
