/*
 * Holds one store record: an integer department id plus string fields for the store's name, URL
 * key, phone, fax, postcode, address, opening time, photo, bus, subway and drive routes, and the
 * place it belongs to. Each getter and setter only reads or writes its field, without validation
 * or conversion. Until they are set, the string fields are null and the id is 0.
 */
package com.priraren.utour.models;

public class StoreDetail {
	/**
	 * The only numeric field; it defaults to 0 until it is set.
	 */
	private int storeDepartmentId;
	private String departmentStore;
	private String urlKey;
	private String tel;
	private String fax;
	/**
	 * Stored as a String, so leading zeros and any non-digit characters are kept as given.
	 */
	private String postCode;  
	private String address;
	private String openTime;
	/**
	 * Kept as an opaque string; this class does not load or check it.
	 */
	private String storePhoto;
	/**
	 * The three route fields are independent strings, and any of them may stay null if it is never
	 * set.
	 */
	private String busRoute;
	private String subwayRoute;
	private String driveRoute;
	private String belongPlace;
	
	public int getStoreDepartmentId() {
		return storeDepartmentId;
	}
	public void setStoreDepartmentId(int storeDepartmentId) {
		this.storeDepartmentId = storeDepartmentId;
	}
	public String getDepartmentStore() {
		return departmentStore;
	}
	/**
	 * Setters store the value as passed, null included, with no trimming or checking.
	 */
	public void setDepartmentStore(String departmentStore) {
		this.departmentStore = departmentStore;
	}
	public String getUrlKey() {
		return urlKey;
	}
	public void setUrlKey(String urlKey) {
		this.urlKey = urlKey;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getPostCode() {
		return postCode;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public String getStorePhoto() {
		return storePhoto;
	}
	public void setStorePhoto(String storePhoto) {
		this.storePhoto = storePhoto;
	}
	public String getBusRoute() {
		return busRoute;
	}
	public void setBusRoute(String busRoute) {
		this.busRoute = busRoute;
	}
	public String getSubwayRoute() {
		return subwayRoute;
	}
	public void setSubwayRoute(String subwayRoute) {
		this.subwayRoute = subwayRoute;
	}
	public String getDriveRoute() {
		return driveRoute;
	}
	public void setDriveRoute(String driveRoute) {
		this.driveRoute = driveRoute;
	}
	public String getBelongPlace() {
		return belongPlace;
	}
	public void setBelongPlace(String belongPlace) {
		this.belongPlace = belongPlace;
	}
}
