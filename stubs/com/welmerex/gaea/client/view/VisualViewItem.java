/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a visual view's styles.
 */
package com.welmerex.gaea.client.view;

import com.welmerex.gaea.client.html.element.Attributes;

public class VisualViewItem {

	public Attributes styles = new Attributes();
}
