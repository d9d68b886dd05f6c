/*
 * Plain data holder for one article: id, title, content, date, type, icon and link, all kept as
 * Strings.
 */
package com.priraren.utour.models;

public class Entertainment {
	/**
	 * The id is text here, while News holds its article id as an int.
	 */
	private String articleId;
	private String title;
	private String content;
	/**
	 * The date is stored as given; nothing parses it.
	 */
	private String addDate;
	private String type;
	private String icon;
	private String url;
	public String getArticleId() {
		return articleId;
	}
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
