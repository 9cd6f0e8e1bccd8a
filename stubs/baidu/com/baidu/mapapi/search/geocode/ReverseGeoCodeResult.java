// Stand-in for the Baidu map search SDK: answer of a point-to-address search, always "no result".
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public String getAddress() {
		return null;
	}
}
