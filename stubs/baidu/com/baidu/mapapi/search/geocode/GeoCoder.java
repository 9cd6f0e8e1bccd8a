// Stand-in for the Baidu map search SDK: a geocoder without the search service; every request answers "no result".
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
	}

	public void destroy() {
	}
}
