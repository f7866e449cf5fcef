/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's current context (the application, or the activity that
 * ActivityHelper registered last) and its engine.
 */
package com.welmerex.gaea.client.base;

import android.content.Context;

public class Global {

	private static Context context;
	private static final ClientContext engine = new ClientContext();

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static ClientContext getEngine() {
		return engine;
	}
}
