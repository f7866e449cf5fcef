/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's windows. The stand-in opens none, so getWindow gives null.
 */
package com.welmerex.gaea.client.core.engine;

import java.util.ArrayList;

public class WindowManager {

	private static final WindowManager instance = new WindowManager();
	private final ArrayList<Object> windows = new ArrayList<Object>();

	public static WindowManager getInstance() {
		return instance;
	}

	public Object getWindow(int index) {
		return index >= 0 && index < windows.size() ? windows.get(index) : null;
	}
}
