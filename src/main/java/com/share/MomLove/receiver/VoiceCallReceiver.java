/*
 * Listens for the chat SDK's incoming voice call broadcast. When it arrives, it opens the voice
 * call screen with the caller's username and marks the call as incoming.
 */
package com.share.MomLove.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.share.MomLove.ui.chat.im.VoiceCallActivity;

public class VoiceCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				EMChatManager.getInstance().getIncomingVoiceCallBroadcastAction())) {
			String username = intent.getStringExtra("from");
			// A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
			// start one from here.
			context.startActivity(new Intent(context, VoiceCallActivity.class).putExtra("username", username)
					.putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				
		}
	}

}
