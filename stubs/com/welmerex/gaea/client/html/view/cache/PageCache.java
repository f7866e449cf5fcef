/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's page cache. The stand-in keeps no pages, so nothing
 * loads from it.
 */
package com.welmerex.gaea.client.html.view.cache;

import com.welmerex.gaea.client.core.event.HttpRequestEvent;
import com.welmerex.gaea.client.core.view.Screen;
import com.welmerex.gaea.client.html.view.PageRequestHandler;

public class PageCache {

	private static final PageCache instance = new PageCache();

	public PageRequestHandler requestHandler;

	public static PageCache getInstance() {
		return instance;
	}

	public String getKey(HttpRequestEvent event) {
		return event.url + "|" + event.pageIndex + "|" + event.charset;
	}

	public boolean loadFromCache(HttpRequestEvent event, String key, Screen screen, String target, String extra) {
		return false;
	}
}
