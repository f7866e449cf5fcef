/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the context that tag views are made in.
 */
package com.welmerex.gaea.client.html.view;

public class HtmlViewContext {
}
