package com.welmerex.contact.connect.util;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.pushsdk.utils.Log;

import java.util.Map;

/**
 * Writes failed contact-server calls to the log: transport errors with the address and what was
 * sent, replies that could not be parsed, and replies that report an error.
 */
public final class ErrorReporter {

	private ErrorReporter() {
	}

	public static void report(Exception e, Object target, String appKey, String method, Object content) {
		Log.debugMessagePush("contact request failed: " + (e != null ? e.getMessage() : "") + " at " + target
				+ " method=" + method + " app_key=" + appKey + " content="
				+ (content instanceof byte[] ? ((byte[]) content).length + " bytes" : String.valueOf(content)));
	}

	public static void reportParseError(String body) {
		Log.debugMessagePush("contact reply not parsed: " + body);
	}

	public static void reportError(Map rsp, FhContactResponse response, String appSecret) {
		Log.debugMessagePush("contact reply error: code=" + response.getCode() + " errorCode="
				+ response.getErrorCode() + " msg=" + response.getMsg() + " url=" + rsp.get("url")
				+ " params=" + rsp.get("textParams"));
	}
}
