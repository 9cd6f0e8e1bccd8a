// Stand-in for the Baidu map search SDK: answer of a place detail search (never sent by the stand-in).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
