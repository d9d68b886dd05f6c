/*
 * Serializable data holder for one user's id, phone, password, address and ID number, so a whole
 * instance can be written out, for example into a Bundle.
 */
package com.priraren.utour.models;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * An explicit serialVersionUID stops Java from computing one from the class shape, so adding a
	 * field does not by itself make earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private int userId;
	private String phone;
	private String password;
	private String address;
	private String idNum;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIdNum() {
		return idNum;
	}
	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}
}
