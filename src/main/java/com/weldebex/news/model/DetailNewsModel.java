/*
 * One news item as Gson parses it. Fields are filled by name, so they have to match the reply's
 * keys. Counts and the like and dislike flags have setters so they can change after loading; the
 * other fields have only getters.
 */
package com.weldebex.news.model;

/**
 * A news item of article.php; zan and cai are the user's like and dislike, kept in SQLite.
 */
public class DetailNewsModel {

	private int id;
	private String title;
	private String body;
	private long senddate;
	/**
	 * goodpost and badpost are the like and dislike counts, changeable through their setters after
	 * the item is loaded.
	 */
	private int goodpost;
	private int badpost;
	private int comments_num;
	private String source;
	/**
	 * voteid and isabout are plain ints from the reply; a key that is absent leaves them 0.
	 */
	private int voteid;
	private int isabout;
	private String sharelink;
	private String litpic;
	/**
	 * Both flags start false until setZan or setCai changes them.
	 */
	private boolean zan;
	private boolean cai;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public long getSenddate() {
		return senddate;
	}

	public int getGoodpost() {
		return goodpost;
	}

	public void setGoodpost(int goodpost) {
		this.goodpost = goodpost;
	}

	public int getBadpost() {
		return badpost;
	}

	public void setBadpost(int badpost) {
		this.badpost = badpost;
	}

	public int getComments_num() {
		return comments_num;
	}

	public void setComments_num(int comments_num) {
		this.comments_num = comments_num;
	}

	public String getSource() {
		return source;
	}

	public int getVoteid() {
		return voteid;
	}

	public int getIsabout() {
		return isabout;
	}

	public String getSharelink() {
		return sharelink;
	}

	public String getLitpic() {
		return litpic;
	}

	public boolean isZan() {
		return zan;
	}

	public void setZan(boolean zan) {
		this.zan = zan;
	}

	public boolean isCai() {
		return cai;
	}

	public void setCai(boolean cai) {
		this.cai = cai;
	}
}
