/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's main window: its current screen and its registered views.
 */
package com.welmerex.gaea.client.core.view;

import java.util.ArrayList;

import com.welmerex.gaea.client.html.view.ElementView;

public class MainWindow extends WindowView {

	private Screen currentScreen;
	private final ArrayList<ElementView> views = new ArrayList<ElementView>();

	public Screen getCurrentScreen() {
		return currentScreen;
	}

	public void registerView(ElementView view) {
		if (!views.contains(view)) {
			views.add(view);
		}
	}
}
