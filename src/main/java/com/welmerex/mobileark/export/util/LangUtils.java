package com.welmerex.mobileark.export.util;

public class LangUtils {

	public static boolean isNotEmpty(String value) {
		return value != null && value.length() > 0;
	}
}
