/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a paint pass of the engine.
 */
package com.welmerex.gaea.client.core.engine;

public class PaintEvent {

	public boolean scrolling;
}
