/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's rectangle (x, y, width, height).
 */
package com.welmerex.gaea.client.common;

public class Rect {

	public int x;
	public int y;
	public int width;
	public int height;

	public Rect() {
	}

	public Rect(Rect r) {
		set(r);
	}

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void set(Rect r) {
		if (r != null) {
			x = r.x;
			y = r.y;
			width = r.width;
			height = r.height;
		}
	}

	public boolean sameAs(Rect r) {
		return r != null && x == r.x && y == r.y && width == r.width && height == r.height;
	}
}
