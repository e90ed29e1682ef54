/*
 * Holds one list item as filled in from a server reply; with no constructor and no setters for
 * most fields, those are only set by reflection-based parsing. comments_num and piclist alone have
 * setters, so code holding the item can change the comment count or the picture text after
 * parsing.
 */
package com.weldebex.news.model;

/**
 * A news item of a newslist.php list; piclist holds the raw picarray of channel 2 items.
 */
public class ShortNewsModel {

	private int id;
	private String typeid;
	private String title;
	private String litpic;
	private int channel;
	private String isadv;
	private String description;
	private String showtype;
	private String bannerpic;
	private int comments_num;
	private long senddate;
	/**
	 * Kept as one raw string; nothing here splits it.
	 */
	private String piclist;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLitpic() {
		return litpic;
	}

	public int getChannel() {
		return channel;
	}

	public String getIsadv() {
		return isadv;
	}

	public String getDescription() {
		return description;
	}

	public String getShowtype() {
		return showtype;
	}

	public String getBannerpic() {
		return bannerpic;
	}

	public int getComments_num() {
		return comments_num;
	}

	public void setComments_num(int comments_num) {
		this.comments_num = comments_num;
	}

	public long getSenddate() {
		return senddate;
	}

	public String getPiclist() {
		return piclist;
	}

	public void setPiclist(String piclist) {
		this.piclist = piclist;
	}
}
