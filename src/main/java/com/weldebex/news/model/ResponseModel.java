package com.weldebex.news.model;

/**
 * A server reply as HttpGetThread hands it on: a code, a message and the body.
 */
public class ResponseModel {

	private int code;
	private String msg;
	private String result;

	public ResponseModel(int code, String msg, String result) {
		this.code = code;
		this.msg = msg;
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
