// Stand-in for the Baidu map search SDK: place search without the search service; every search answers "no result".
package com.baidu.mapapi.search.poi;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchInCity(PoiCitySearchOption option) {
		listener.onGetPoiResult(new PoiResult());
	}

	public void destroy() {
	}
}
