/*
 * Forwards every non-null location fix from the Baidu SDK twice: first as an event on the shared
 * bus tagged with the location type, then to the application object. Null fixes are dropped.
 */
package com.share.MomLove.model.listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.share.MomLove.Entity.EvenMessage;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.tools.BusProvider;

/**
 * 百度定位监听器
 */
public class MyLocationListener implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			BusProvider.getBus().post(
					new EvenMessage<BDLocation>(location, EvenMessage.LOACTION));
			
			MyApplication.getInstance().handleLocation(location);
		}
	}
}
