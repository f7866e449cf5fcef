/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's activity registry: the registered activity becomes the engine's
 * context.
 */
package com.welmerex.gaea.client.common;

import android.app.Activity;

import com.welmerex.gaea.client.base.Global;

public class ActivityHelper {

	public static void registerActivity(Activity activity) {
		Global.setContext(activity);
	}
}
