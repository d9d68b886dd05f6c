/*
 * Plain data holder for one destination with a numeric id, a name and a coordinate pair.
 */
package com.priraren.utour.models;

public class AllDest {
	private int destId;
	private String destName;
	/**
	 * Both coordinates are doubles that stay 0.0 until set.
	 */
	private double lat;
	private double lon;
	public void setDestId(int destId) {
		this.destId = destId;
	}
	public String getDestName() {
		return destName;
	}
	public void setDestName(String destName) {
		this.destName = destName;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
}
