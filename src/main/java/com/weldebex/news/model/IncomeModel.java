package com.weldebex.news.model;

/**
 * Today's coins of one task (userinfo.php scoreslist).
 */
public class IncomeModel {

	private String name;
	private String tj;
	private String num;

	public String getName() {
		return name;
	}

	public String getTj() {
		return tj;
	}

	public String getNum() {
		return num;
	}
}
