/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's strings, looked up by name among the app's strings.
 */
package com.welmerex.gaea.client.common;

import android.content.Context;

public class ResourceStrings {

	public static String getString(String name, Context context) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? name : context.getString(id);
	}
}
