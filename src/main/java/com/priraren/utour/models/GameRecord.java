/*
 * Plain data holder for one game: an int field res plus an id, name, price, flag, start and end
 * times, image, description and rule as Strings.
 */
package com.priraren.utour.models;

public class GameRecord {
	/**
	 * Stays 0 until setRes is called; every String field starts as null.
	 */
	private int res;
	private String gameId;
	private String name;
	/**
	 * The price is text, stored without numeric validation.
	 */
	private String basePrice;
	private String pointFlag;
	/**
	 * Start and end times are plain strings; nothing here checks their format or that the start
	 * comes before the end.
	 */
	private String startTime;
	private String endTime;
	private String image;
	private String desc;
	private String rule;
	public int getRes() {
		return res;
	}
	public void setRes(int res) {
		this.res = res;
	}
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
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
	public void setPointFlag(String pointFlag) {
		this.pointFlag = pointFlag;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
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
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getRule() {
		return rule;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
}
