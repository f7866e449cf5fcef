/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a native view shown at a rectangle.
 */
package com.welmerex.gaea.client.core.engine;

import com.welmerex.gaea.client.common.Rect;

public class ViewMessage {

	public Rect rect = new Rect();
	public Object data;
}
