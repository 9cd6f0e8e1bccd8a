// Stand-in for the Baidu map SDK: a marker placed on the (undrawn) map.
package com.baidu.mapapi.map;

public class Marker {
}
