// Stand-in for the Baidu location SDK: a location client without the locating service, so it never gets a fix and never calls its listeners.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
	}

	public void start() {
	}

	public void stop() {
	}

	public void setDebug(boolean debug) {
	}
}
