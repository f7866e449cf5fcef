/*
 * Turns a network check reply into a "1" or "0" result string, based only on whether code equals
 * "1".
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * 检查网络是否畅通
 * 
 */
public class CheckNetworkResponse extends FhContactResponse {

	/**
	 * Stays null when the reader is null or reading code throws; otherwise it is "1" or "0".
	 */
	private String result;

	public String getResult() {
		return result;
	}

	@Override
	public CheckNetworkResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (code != null && "1".equalsIgnoreCase(code)) {
					result = "1";
				} else {
					result = "0";
				}
			} catch (Exception e) {
				Log.debugMessagePush("CheckNetworkResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
