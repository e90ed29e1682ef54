package com.weldebex.news.model;

/**
 * A vote of vote.php show; aid is the vote's id.
 */
public class VoteModel {

	private int aid;
	private String votename;
	private int totalcount;

	public int getAid() {
		return aid;
	}

	public String getVotename() {
		return votename;
	}

	public int getTotalcount() {
		return totalcount;
	}
}
