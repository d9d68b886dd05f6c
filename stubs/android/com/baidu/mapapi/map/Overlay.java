/* Stand-in for the Baidu map SDK's Overlay: a layer of a MapView that may take taps, written from this app's callers. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Overlay {
	/** Offered a tap on the map; true when the overlay took it. */
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
