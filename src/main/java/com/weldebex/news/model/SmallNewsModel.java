package com.weldebex.news.model;

/**
 * A related news item of newslist.php type=about.
 */
public class SmallNewsModel {

	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
