/*
 * Carries a response's status code, reason phrase and body; isSuccess accepts only 200, so 201 or
 * 204 return false.
 */
package com.welmerex.common.components.http;

public class HttpResult {

	int statusCode;
	String reasonPhrase;
	ResponseBody body;

	public int getStatusCode() {
		return statusCode;
	}

	public ResponseBody getBody() {
		return body;
	}

	public boolean isSuccess() {
		return statusCode == 200;
	}
}
