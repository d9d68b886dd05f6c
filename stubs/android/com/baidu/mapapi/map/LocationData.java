/* Stand-in for the Baidu map SDK's LocationData: the position MyLocationOverlay shows, written from this app's callers. */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
