/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * colour helpers.
 */
package com.welmerex.gaea.client.util;

import android.graphics.Color;

public class ColorUtil {

	/** The colour written as #RRGGBB (or a colour name); the default when it can't be read. */
	public static int parseColor(String color, int defaultColor) {
		if (color == null || color.length() == 0) {
			return defaultColor;
		}
		try {
			return Color.parseColor(color.trim());
		} catch (IllegalArgumentException e) {
			return defaultColor;
		}
	}
}
