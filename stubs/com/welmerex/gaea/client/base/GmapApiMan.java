/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's Application base class. It only makes the application the engine's
 * context (Global); no engine runs.
 */
package com.welmerex.gaea.client.base;

import android.app.Application;

public class GmapApiMan extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Global.setContext(this);
	}
}
