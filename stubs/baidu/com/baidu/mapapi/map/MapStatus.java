// Stand-in for the Baidu map SDK: a map status; only the centre counts for a map that draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public LatLng target;

	public static class Builder {
		private final MapStatus status = new MapStatus();

		public Builder target(LatLng target) {
			status.target = target;
			return this;
		}

		public Builder overlook(int overlook) {
			return this;
		}

		public Builder zoom(int zoom) {
			return this;
		}

		public MapStatus build() {
			return status;
		}
	}
}
