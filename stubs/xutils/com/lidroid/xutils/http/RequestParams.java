/*
 * Stand-in for xUtils 2's RequestParams (no registry serves xUtils): query string parameters, and
 * files that a POST sends as multipart parts.
 */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private List<NameValuePair> queryStringParams;
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addQueryStringParameter(String name, String value) {
		if (queryStringParams == null) {
			queryStringParams = new ArrayList<NameValuePair>();
		}
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}

	/** null while no query string parameter was added. */
	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}
}
