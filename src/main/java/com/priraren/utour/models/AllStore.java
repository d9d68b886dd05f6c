/*
 * Plain data holder for one store: numeric id, name, phone, address and a latitude/longitude pair,
 * each set and read through its own accessor.
 */
package com.priraren.utour.models;

public class AllStore {
	private int storeDepartmentId;
	private String departmentStore;
	/**
	 * The phone number is kept as text, so any formatting stays as given.
	 */
	private String tel;
	private String address;
	/**
	 * Both coordinates default to 0.0 until set.
	 */
	private double lat;
	private double lon;
	public int getStoreDepartmentId() {
		return storeDepartmentId;
	}
	public void setStoreDepartmentId(int storeDepartmentId) {
		this.storeDepartmentId = storeDepartmentId;
	}
	public String getDepartmentStore() {
		return departmentStore;
	}
	public void setDepartmentStore(String departmentStore) {
		this.departmentStore = departmentStore;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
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
