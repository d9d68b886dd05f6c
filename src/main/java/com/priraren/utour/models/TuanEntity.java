/*
 * Plain serializable bean that holds an integer id, plus a date and a price kept as strings, each
 * read and written through its getter and setter.
 */
package com.priraren.utour.models;

public class TuanEntity implements java.io.Serializable {
	private int tId;
	private String tDate;
	private String tPrice;
	public int gettId() {
		return tId;
	}
	public void settId(int tId) {
		this.tId = tId;
	}
	public String gettDate() {
		return tDate;
	}
	public void settDate(String tDate) {
		this.tDate = tDate;
	}
	public String gettPrice() {
		return tPrice;
	}
	public void settPrice(String tPrice) {
		this.tPrice = tPrice;
	}
}
