/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's event queue and views. The stand-in opens no engine views and
 * sends no engine requests.
 */
package com.welmerex.gaea.client.core.event;

import com.welmerex.gaea.client.core.engine.WindowManager;
import com.welmerex.gaea.client.core.view.Screen;

public class EventManager {

	private static final EventManager instance = new EventManager();

	public static EventManager getInstance() {
		return instance;
	}

	public Object getView(int index) {
		return WindowManager.getInstance().getWindow(index);
	}

	public void sendEvent(int type, Object event, Screen screen) {
	}
}
