package com.weldebex.news.model;

/**
 * The first item of newslist.php type=onemedia.
 */
public class MusicNewsModel {

	private int id;
	private String title;
	private String litpic;
}
