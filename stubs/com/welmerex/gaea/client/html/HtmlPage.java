/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * an engine page: its address, script, elements and drawing state.
 */
package com.welmerex.gaea.client.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;

import com.welmerex.gaea.client.common.Rect;
import com.welmerex.gaea.client.core.view.Screen;
import com.welmerex.gaea.client.html.js.JScript;
import com.welmerex.gaea.client.html.view.ContainerView;
import com.welmerex.gaea.client.html.view.ElementView;

public class HtmlPage {

	public String appId;
	public String url;
	public String charset;
	public String viewCode;
	public String orientation;
	public String transition = "";
	public JScript script;
	public Screen screen;
	public ElementView backMonitorView;
	public ElementView webViewElement;
	public Object overlay;
	public HtmlPage firstPage;
	public HtmlPage secondPage;
	public HtmlPage thirdPage;
	public boolean injectBridge = true;
	public boolean containsWebView;
	public boolean fixedWebView;
	public boolean suspended;
	public boolean refreshing;
	public boolean animating;
	public boolean visible = true;

	/** Elements by id; ElementView.attachTo adds those that have one. */
	public final HashMap<String, ElementView> elements = new HashMap<String, ElementView>();
	private ContainerView container;
	private Bitmap buffer;
	private Canvas canvas;

	public ElementView findElementById(String id) {
		return elements.get(id);
	}

	public ContainerView getContainer() {
		return container;
	}

	public Bitmap getBuffer(Rect rect) {
		return buffer;
	}

	public Canvas getCanvas(Rect rect) {
		return canvas;
	}
}
