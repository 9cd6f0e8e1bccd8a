// Stand-in for the EaseMob IM SDK: SDK entry; there is no cloud to set up, so init and flags do nothing.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
	}

	public void setDebugMode(boolean debug) {
	}

	public void setAppInited() {
	}
}
