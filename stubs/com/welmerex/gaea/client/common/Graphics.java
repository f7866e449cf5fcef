/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's drawing surface.
 */
package com.welmerex.gaea.client.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Graphics {

	public Canvas canvas;

	public void drawBuffer(Bitmap buffer, Rect rect) {
		if (canvas != null && buffer != null) {
			canvas.drawBitmap(buffer, rect.x, rect.y, null);
		}
	}
}
