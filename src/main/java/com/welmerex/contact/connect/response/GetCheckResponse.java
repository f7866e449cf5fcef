package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * Reply of mapps.contact.update.check: which stages need a sync (requestflag, e.g. "110"), the
 * current policies, and on an account change (code 3) where the whole database and the photos
 * can be fetched.
 */
public class GetCheckResponse extends FhContactResponse {

	private static final long serialVersionUID = 4016349734455215734L;

	private String message;
	private String requestflag;
	private String dburl;
	private String photourl;
	private String contactpolicy;
	private String friendpolicy;
	private String frameworkpolicy;

	public String getMessage() {
		return message;
	}

	public String getRequestflag() {
		return requestflag;
	}

	public String getDburl() {
		return dburl;
	}

	public String getPhotourl() {
		return photourl;
	}

	public String getContactpolicy() {
		return contactpolicy;
	}

	public String getFriendpolicy() {
		return friendpolicy;
	}

	public String getFrameworkpolicy() {
		return frameworkpolicy;
	}

	@Override
	public GetCheckResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				message = (String) reader.getValue("message");
				if (message == null) {
					message = (String) reader.getValue("error_message");
				}
				requestflag = (String) reader.getValue("requestflag");
				dburl = (String) reader.getValue("dburl");
				photourl = (String) reader.getValue("photourl");
				contactpolicy = (String) reader.getValue("contactpolicy");
				friendpolicy = (String) reader.getValue("friendpolicy");
				frameworkpolicy = (String) reader.getValue("frameworkpolicy");
			} catch (Exception e) {
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetCheckResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
