/*
 * One comment as Gson parses it, filling the private fields by name; dtime is the time passed to
 * formatDateTime.
 */
package com.weldebex.news.model;

/**
 * A comment of feedback.php getlist.
 */
public class CommentModel {

	private String username;
	private long dtime;
	private String msg;
	private String face;

	public String getUsername() {
		return username;
	}

	public long getDtime() {
		return dtime;
	}

	public String getMsg() {
		return msg;
	}

	public String getFace() {
		return face;
	}
}
