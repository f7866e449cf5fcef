/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's client: its current screen and the native views it shows. The
 * stand-in opens no engine windows, so there is no screen and it draws no native views.
 */
package com.welmerex.gaea.client.base;

import com.welmerex.gaea.client.core.engine.ViewMessage;
import com.welmerex.gaea.client.core.view.MainWindow;
import com.welmerex.gaea.client.core.engine.WindowManager;
import com.welmerex.gaea.client.core.view.Screen;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.view.ElementView;

public class ClientContext {

	public static Screen getScreen() {
		MainWindow window = (MainWindow) WindowManager.getInstance().getWindow(0);
		return window == null ? null : window.getCurrentScreen();
	}

	public void hideLoading(HtmlPage page) {
	}

	public void showNativeView(ElementView view, ViewMessage message, HtmlPage page) {
	}
}
