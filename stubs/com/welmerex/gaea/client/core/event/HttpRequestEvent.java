/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a page request of the engine.
 */
package com.welmerex.gaea.client.core.event;

public class HttpRequestEvent {

	public String url;
	public String target;
	public String appId;
	public String referer;
	public String pageIndex;
	public String requestType;
	public boolean synchronous;
	public String charset;
}
