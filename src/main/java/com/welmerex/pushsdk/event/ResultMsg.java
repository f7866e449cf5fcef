package com.welmerex.pushsdk.event;

/**
 * The resultcode and msg of a push server reply, as Common.parseResultMsg reads them.
 */
public class ResultMsg {
	public int resultCode;
	public String msg;
}
