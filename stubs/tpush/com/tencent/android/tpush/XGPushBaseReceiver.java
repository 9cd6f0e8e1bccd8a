// Stand-in for the Tencent XG push SDK: the app's push receiver base; turns the SDK's message broadcast
// (action com.tencent.android.tpush.action.PUSH_MESSAGE, extras title, content, custom_content) into onTextMessage.
// Nothing here sends that broadcast: a push arrives only when something else sends it.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"), intent.getStringExtra("content"),
				intent.getStringExtra("custom_content")));
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
