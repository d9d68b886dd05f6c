/*
 * Plain data holder for one line entry with an id, a name, an icon and further descriptive text
 * fields, all Strings.
 */
package com.priraren.utour.models;

public class DestLine {
	private String lineId;
	private String lineName;
	private String icon;
	/**
	 * The price is a String, so it is stored exactly as supplied, without numeric checks.
	 */
	private String price;
	private String destName;
	private String from;
	private String type;
	/**
	 * Held as text rather than a boolean, so whatever value the caller passes is kept as is.
	 */
	private String isPost;
	public String getLineId() {
		return lineId;
	}
	public void setLineId(String lineId) {
		this.lineId = lineId;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setDestName(String destName) {
		this.destName = destName;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setIsPost(String isPost) {
		this.isPost = isPost;
	}
}
