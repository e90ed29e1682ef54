/*
 * Read-only holder: its fields are private and it has no setters or constructor arguments, so they
 * are only filled by reflection.
 */
package com.weldebex.news.model;

/**
 * An option's result of vote.php result.
 */
public class VoteResModel {

	private String value;
	private int num;
	private int allnum;
	private String percent;

	public String getValue() {
		return value;
	}

	public int getNum() {
		return num;
	}

	public int getAllnum() {
		return allnum;
	}

	public String getPercent() {
		return percent;
	}
}
