/*
 * Shows a voice call with the user named in the intent, labelled with their note name when one
 * exists, and drives the IM SDK's call manager. For an incoming call, the answer button answers
 * through the SDK and switches the screen to the in-call state. The hang-up button, the back key
 * and a failed answer all go through hangUp, which ends an active call or rejects a ringing one
 * and then closes the screen.
 */
package com.share.MomLove.ui.chat.im;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dv.Utils.DvLog;
import com.easemob.chat.EMChatManager;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;

/**
 * IM voice call with "username"; for an incoming call (isComingCall) it can be answered. Hanging
 * up (or going back) rejects or ends the call.
 */
public class VoiceCallActivity extends BaseActivity implements View.OnClickListener {

	private Button answerButton;
	private TextView stateText;
	/** false while an incoming call rings */
	private boolean inCall;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_voice_call;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("语音通话");
		String username = getIntent().getStringExtra("username");
		Utils.setTextOrEmpty((TextView) findViewById(R.id.tv_nick),
				MyApplication.getInstance().getNoteNameOrDefault(username, username));
		stateText = (TextView) findViewById(R.id.tv_call_state);
		answerButton = (Button) findViewById(R.id.btn_answer_call);
		findViewById(R.id.btn_hangup_call).setOnClickListener(this);
		if (getIntent().getBooleanExtra("isComingCall", false)) {
			stateText.setText("邀请您进行语音通话");
			answerButton.setOnClickListener(this);
		} else {
			// An outgoing call counts as in call from the start, so hanging up ends it rather than
			// rejecting it.
			inCall = true;
			answerButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == answerButton) {
			try {
				EMChatManager.getInstance().answerCall();
				inCall = true;
				answerButton.setVisibility(View.GONE);
				stateText.setText("通话中");
			} catch (Exception e) {
				DvLog.e(VoiceCallActivity.class, e);
				Utils.showToast("接听失败");
				// A failed answer leaves inCall false, so hangUp rejects the still-ringing call.
				hangUp();
			}
		} else {
			hangUp();
		}
	}

	@Override
	public void onBackPressed() {
		hangUp();
	}

	private void hangUp() {
		try {
			if (inCall) {
				EMChatManager.getInstance().endCall();
			} else {
				EMChatManager.getInstance().rejectCall();
			}
		} catch (Exception e) {
			DvLog.e(VoiceCallActivity.class, e);
		}
		// finish runs even when the SDK call throws, so the screen never stays open after hanging
		// up.
		finish();
	}
}
