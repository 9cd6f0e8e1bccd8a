// Stand-in for the Baidu map SDK: the map's state (its centre); nothing is drawn and no gesture moves it.
package com.baidu.mapapi.map;

public class BaiduMap {
	private final MapStatus status = new MapStatus();

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			status.target = update.target;
		}
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public Marker addOverlay(MarkerOptions options) {
		return new Marker();
	}

	public void clear() {
	}
}
