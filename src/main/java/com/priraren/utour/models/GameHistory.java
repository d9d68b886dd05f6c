/*
 * Plain data holder for one past game entry, with its name, prices, flag, description, end time,
 * image and rule all held as Strings.
 */
package com.priraren.utour.models;

public class GameHistory {
	private String historyId;
	private String name;
	/**
	 * Both prices are text, so comparing or subtracting them needs parsing by the caller; an unset
	 * field is null.
	 */
	private String basePrice;
	private String lessPrice;
	private String pointFlag;
	private String desc;
	/**
	 * The end time is free text with no format check.
	 */
	private String endTime;
	private String image;
	private String rule;
	public void setHistoryId(String historyId) {
		this.historyId = historyId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBasePrice() {
		return basePrice;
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
	public void setPointFlag(String pointFlag) {
		this.pointFlag = pointFlag;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
}
