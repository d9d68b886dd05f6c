/*
 * Holds one record of nine string fields: an id, a voucher count, start and end dates, an exchange
 * count, a use time, two flags and a user status. Every field is a String, so callers must parse
 * any count or date themselves. Until they are set, all fields are null.
 */
package com.priraren.utour.models;

public class UCoin {
	private String ubId;
	/**
	 * Kept as a String, so numeric use needs parsing by the caller, and an unparsable value fails
	 * there, not here.
	 */
	private String voucherCount;
	/**
	 * Both dates are raw strings, and no format or start-before-end order is enforced.
	 */
	private String startDate;
	private String endDate;
	private String exchangeCount;
	private String voucherUseTime;
	/**
	 * Both flags are raw strings; no allowed values are checked when they are set.
	 */
	private String exchFlg;
	private String disFlg;
	private String userStatus;
	public String getUbId() {
		return ubId;
	}
	public void setUbId(String ubId) {
		this.ubId = ubId;
	}
	public String getVoucherCount() {
		return voucherCount;
	}
	public void setVoucherCount(String voucherCount) {
		this.voucherCount = voucherCount;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getExchangeCount() {
		return exchangeCount;
	}
	public void setExchangeCount(String exchangeCount) {
		this.exchangeCount = exchangeCount;
	}
	public String getVoucherUseTime() {
		return voucherUseTime;
	}
	public void setVoucherUseTime(String voucherUseTime) {
		this.voucherUseTime = voucherUseTime;
	}
	public String getExchFlg() {
		return exchFlg;
	}
	public void setExchFlg(String exchFlg) {
		this.exchFlg = exchFlg;
	}
	public String getDisFlg() {
		return disFlg;
	}
	public void setDisFlg(String disFlg) {
		this.disFlg = disFlg;
	}
	public String getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	
}
