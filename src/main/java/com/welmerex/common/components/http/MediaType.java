package com.welmerex.common.components.http;

/**
 * A content type such as "binary/applicationdata", as parsed from its text.
 */
public class MediaType {
	private final String type;

	private MediaType(String type) {
		this.type = type;
	}

	public static MediaType parse(String type) {
		return type == null ? null : new MediaType(type.trim());
	}

	@Override
	public String toString() {
		return type;
	}
}
