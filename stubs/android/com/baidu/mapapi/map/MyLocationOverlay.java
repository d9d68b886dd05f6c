/* Stand-in for the Baidu map SDK's MyLocationOverlay: the layer that marks the user's position, written from this app's callers. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
