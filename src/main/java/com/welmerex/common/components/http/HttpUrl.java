/*
 * Wraps a URL string, which RequestBody copies into its own url field.
 */
package com.welmerex.common.components.http;

public class HttpUrl {

	String url;

	public HttpUrl(String url) {
		this.url = url;
	}

	public static HttpUrl of(String url) {
		return new HttpUrl(url);
	}
}
