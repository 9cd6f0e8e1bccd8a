// Stand-in for the Baidu map search SDK: a found place (the stand-in finds none).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public LatLng location;
}
