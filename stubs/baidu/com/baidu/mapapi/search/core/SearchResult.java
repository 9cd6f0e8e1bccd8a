// Stand-in for the Baidu map search SDK: a search answer; with no search service every answer is "no result".
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
