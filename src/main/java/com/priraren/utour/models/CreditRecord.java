/*
 * Plain data holder for one points record of a card, with every field kept as a String.
 */
package com.priraren.utour.models;

public class CreditRecord {
	private String cardNo;
	private String productName;
	/**
	 * The amounts are text, not numbers, so nothing here parses, checks or sums them; callers must
	 * convert them for arithmetic.
	 */
	private String consume;
	private String availIntegral;
	/**
	 * The end date is also plain text; no date format is enforced.
	 */
	private String validDateEnd;
	private String integralType;
	private String memo;
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getConsume() {
		return consume;
	}
	public void setConsume(String consume) {
		this.consume = consume;
	}
	public String getAvailIntegral() {
		return availIntegral;
	}
	public void setAvailIntegral(String availIntegral) {
		this.availIntegral = availIntegral;
	}
	public String getValidDateEnd() {
		return validDateEnd;
	}
	public void setValidDateEnd(String validDateEnd) {
		this.validDateEnd = validDateEnd;
	}
	public String getIntegralType() {
		return integralType;
	}
	public void setIntegralType(String integralType) {
		this.integralType = integralType;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
}
