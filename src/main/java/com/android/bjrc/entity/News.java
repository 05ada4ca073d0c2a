/*
 * One news item. NewsAdapter shows title and pubdate, and shows title2 as the place line for news
 * of type "2". Only title and content can be set after parsing.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * One news item; content is HTML.
 */
public class News implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String pubdate;
	private String info_from;
	/**
	 * Shown by NewsAdapter as the place, but only for news of type "2".
	 */
	private String title2;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubdate() {
		return pubdate;
	}

	public String getInfo_from() {
		return info_from;
	}

	public String getTitle2() {
		return title2;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
