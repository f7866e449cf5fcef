package com.welmerex.common.components.http;

/**
 * One POST to send through HttpClientFactory: its address, body and time limits in seconds
 * (connecting, then waiting for data), 30 s each unless set.
 */
public class HttpRequest {
	String url;
	RequestBody body;
	int connectTimeout = 30;
	int socketTimeout = 30;

	HttpRequest(String url, RequestBody body) {
		this.url = url;
		this.body = body;
	}

	public HttpRequest setConnectTimeout(int seconds) {
		this.connectTimeout = seconds;
		return this;
	}

	public HttpRequest setReadTimeout(int seconds) {
		this.socketTimeout = seconds;
		return this;
	}

	/** Both limits at once. */
	public HttpRequest setTimeout(int seconds) {
		this.connectTimeout = seconds;
		this.socketTimeout = seconds;
		return this;
	}

	public String getUrl() {
		return url;
	}
}
