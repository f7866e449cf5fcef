/*
 * Parses the server's app-update check reply. On code "1" it copies version, url and changelog
 * when their keys exist, and it sets force and changed only from Boolean values; on other codes it
 * reads message, falling back to "error_message".
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * 检查app是否有更新
 * 
 */
public class CheckUpdateResponse extends FhContactResponse {

	private static final long serialVersionUID = -3510220427822740701L;

	/**
	 * Defaults to false and stays false unless the reply carries a Boolean under "changed".
	 */
	private boolean changed;

	private String changelog;

	private boolean force;

	private String url;

	private String message;

	private String version;

	public String getChangelog() {
		return changelog;
	}

	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public boolean isChanged() {
		return changed;
	}

	public boolean isForce() {
		return force;
	}

	@Override
	public CheckUpdateResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					// Each optional key is checked first, so a reply without url or changelog
					// leaves that field null.
					if (reader.containsKey("version")) {
						version = (String) reader.getValue("version");
					}
					if (reader.containsKey("url")) {
						url = (String) reader.getValue("url");
					}
					if (reader.containsKey("changelog")) {
						changelog = (String) reader.getValue("changelog");
					}
					Object value = reader.getValue("force");
					// A String such as "true" fails the instanceof test, so force keeps its
					// default false and nothing is thrown.
					if (value != null && value instanceof Boolean) {
						force = (Boolean) value;
					}
					value = reader.getValue("changed");
					if (value != null && value instanceof Boolean) {
						changed = (Boolean) value;
					}
				}
			} catch (Exception e) {
				Log.debugMessagePush("CheckUpdateResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
