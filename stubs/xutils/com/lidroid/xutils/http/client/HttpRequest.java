/* Stand-in for xUtils 2's HttpRequest (no registry serves xUtils): the methods the app sends. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
