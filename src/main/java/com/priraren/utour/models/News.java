/*
 * Plain data holder for one news item: an int article id plus title, time, icon, type and link
 * strings.
 */
package com.priraren.utour.models;

public class News {
	/**
	 * Unlike the String ids in Entertainment and DestLine, this id is an int and defaults to 0
	 * when unset.
	 */
	private int articleId;
	private String title;
	private String addTime;
	private String icon;
	private String type;
	private String url;
	public int getArticleId() {
		return articleId;
	}
	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
