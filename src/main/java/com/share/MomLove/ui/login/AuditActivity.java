/*
 * Shows the registration review result after sign-up. Launched with the int extra "id" set to 7,
 * it calls showAuditFailed. That swaps in the failure image, a red title and a reason text, and
 * reveals buttons to edit the registration or dial support. Any other value leaves the layout as
 * inflated. Back logs the user out and sends them to LoginActivity instead of returning to the
 * previous screen.
 */
package com.share.MomLove.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.ui.base.BaseActivity;

/**
 * 审核页面
 */
public class AuditActivity extends BaseActivity implements View.OnClickListener {

	ImageView showImage;

	TextView titleView;
	TextView contextView;

	Button modifyButton;
	Button callButton;
	LinearLayout failLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		setBarTitle("注册成功");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// 6: under review, 7: review failed
		if (getIntent().getIntExtra("id", 6) == 7) {
			showAuditFailed();
		}
	}

	private void showAuditFailed() {
		showImage.setImageDrawable(resources.getDrawable(R.drawable.icon_my_doctor_empty));
		titleView.setText("审核未通过");
		titleView.setTextColor(resources.getColor(R.color.red));
		contextView.setText("未通过原因：不好意思，您的情况暂时不符合Example医生的上线标准，感谢您的关注，如有疑问，请联系4000-000-000。");
		failLayout.setVisibility(View.VISIBLE);
		// The buttons get click listeners only in the failure state, where failLayout is made
		// visible.
		modifyButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_audit;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back always leads to login after logout2 instead
		// of closing normally.
		MyApplication.getInstance().logout2(false);
		startActivity(new Intent(AuditActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.btn_modify:
				intent.setClass(this,RegisterInfoActivity.class);
				break;
			case R.id.btn_call:
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				intent.setAction(Intent.ACTION_DIAL).setData(Uri.parse("tel:4000000000")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
		}
		startActivity(intent);
	}
}
