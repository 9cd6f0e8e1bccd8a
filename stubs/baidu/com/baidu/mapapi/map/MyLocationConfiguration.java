// Stand-in for the Baidu map SDK: how the map shows the own location.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode { FOLLOWING }
}
