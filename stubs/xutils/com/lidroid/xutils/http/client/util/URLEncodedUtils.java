/* Stand-in for xUtils 2's URLEncodedUtils (no registry serves xUtils): hands on to Apache HttpClient's. */
package com.lidroid.xutils.http.client.util;

import org.apache.http.NameValuePair;

import java.util.List;

public class URLEncodedUtils {

	public static String format(List<? extends NameValuePair> parameters, String charset) {
		return org.apache.http.client.utils.URLEncodedUtils.format(parameters, charset);
	}
}
