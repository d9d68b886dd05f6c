/*
 * Plain data holder for one game entry: a name, three price strings, a status, an end time, an
 * image and an int field playing.
 */
package com.priraren.utour.models;

public class MyGameRecord {
	private String name;
	private String basePrice;
	private String lessPrice;
	/**
	 * Its accessors follow the field name exactly, as getbPrice and setbPrice, with a lowercase b.
	 */
	private String bPrice;
	private String status;
	private String endTime;
	/**
	 * Defaults to 0 when unset, while the String fields default to null.
	 */
	private int playing;
	private String image;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}
	public String getLessPrice() {
		return lessPrice;
	}
	public void setLessPrice(String lessPrice) {
		this.lessPrice = lessPrice;
	}
	public String getbPrice() {
		return bPrice;
	}
	public void setbPrice(String bPrice) {
		this.bPrice = bPrice;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getPlaying() {
		return playing;
	}
	public void setPlaying(int playing) {
		this.playing = playing;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
