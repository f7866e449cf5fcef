/*
 * Parses a member-photo sync reply. On code "1" it keeps the version number and the changed
 * marker; otherwise it keeps the error message, falling back to "error_message". Exceptions are
 * only logged, which leaves the fields as they were.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

public class GetMemberPhotoResponse extends FhContactResponse {

	private static final long serialVersionUID = -8162346329829729255L;

	private Long version;

	private String changed;

	private String message;

	public GetMemberPhotoResponse() {

	}

	public Long getVersion() {
		return version;
	}

	public String getChanged() {
		return changed;
	}

	public String getMessage() {
		return message;
	}

	public GetMemberPhotoResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				this.code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(this.code)) {
					this.message = (String) reader.getValue("message");
					if (this.message == null) {
						this.message = (String) reader
								.getValue("error_message");
					}
				} else {
					// version must be a Long in the map; another type throws ClassCastException,
					// which the catch only logs.
					version = (Long) reader.getValue("version");
					changed = (String) reader.getValue("changed");
				}
			} catch (Exception e) {
				Log.debugMessagePush("GetMemberPhotoResponse.parseReader(): "
						+ e.getMessage());
			}
		}
		return this;
	}
}
