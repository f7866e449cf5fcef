package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * Reply of mapps.contact.getdb: the path of the prepared contacts database under /mos/files.
 */
public class GetDBResponse extends FhContactResponse {

	private static final long serialVersionUID = -2905713466331406622L;

	private String message;
	private String dburl;

	public String getMessage() {
		return message;
	}

	public String getDBurl() {
		return dburl;
	}

	@Override
	public GetDBResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					dburl = (String) reader.getValue("dburl");
				}
			} catch (Exception e) {
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetDBResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
