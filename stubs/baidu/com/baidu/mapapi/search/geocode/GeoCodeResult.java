// Stand-in for the Baidu map search SDK: answer of an address search (never sent: the stand-in only reverse-geocodes).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
