// Stand-in for the Baidu map SDK: a marker image (not drawn by the plain map).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
