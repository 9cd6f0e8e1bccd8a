// Stand-in for the Baidu location SDK: receiver of location fixes (never called: the stand-in gets no fix).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
