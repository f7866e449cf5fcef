/*
 * Fluent builder for HttpRequest. build passes on the url and body as set, null if never set.
 * emptyBody gives zero bytes with an empty url, so no content type is set.
 */
package com.welmerex.common.components.http;

public class RequestBuilder {

	String url;
	RequestBody body;

	public RequestBuilder emptyBody() {
		this.body=new RequestBody("", new byte[0]);
		return this;
	}
	
	public RequestBuilder setBody(RequestBody body) {
		this.body = body;
		return this;
	}

	public RequestBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public HttpRequest build() {
		return new HttpRequest(url, body);
	}

}
