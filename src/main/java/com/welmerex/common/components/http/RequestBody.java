/*
 * Pairs body bytes with a url string, encoding strings as UTF-8. The executor uses a non-empty url
 * only to mark the body as application/octet-stream.
 */
package com.welmerex.common.components.http;

import java.nio.charset.Charset;

public class RequestBody {

	String url;
	byte[] content;

	RequestBody(String url, byte[] content) {
		this.url = url;
		this.content = content;
	}

	public static RequestBody ofString(HttpUrl url, String content) {
		return new RequestBody(url.url,content.getBytes(Charset.forName("UTF-8")));
	}
	
	public static RequestBody ofBytes(HttpUrl url, byte[] content) {
		return new RequestBody(url.url,content);
	}
}
