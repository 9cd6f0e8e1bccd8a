/*
 * Receives push text messages, reads their custom content as a JSON object and starts
 * DyanmicServer with its id, CompId and message values as intent extras.
 */
package com.share.MomLove.receiver;

import android.content.Context;
import android.content.Intent;

import com.share.MomLove.model.service.DyanmicServer;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息：按自定义内容的消息类型交给 DyanmicServer 处理
 */
public class PushReceiver extends XGPushBaseReceiver {

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		try {
			JSONObject custom = new JSONObject(message.getCustomContent());
			// optInt and optString give 0 and an empty string for missing keys, so the service is
			// still started then; content that is no JSON object is only printed.
			context.startService(new Intent(context, DyanmicServer.class).putExtra("id", custom.optInt("id"))
					.putExtra("CompId", custom.optString("CompId")).putExtra("message", custom.optString("message")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
