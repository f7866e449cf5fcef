/*
 * Stand-in for the circle drawable of the app's modified copy of Universal Image Loader, the one
 * class of it that the served library (com.nostra13.universalimageloader 1.9.5) lacks under this
 * name. It hands the drawing on to the served CircleBitmapDisplayer.CircleDrawable; the int is a
 * margin kept free around the circle.
 */
package com.nostra13_.universalimageloader.core.display.widget;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class CircleDrawable extends CircleBitmapDisplayer.CircleDrawable {
	private final int margin;

	public CircleDrawable(Bitmap bitmap) {
		this(bitmap, 0);
	}

	public CircleDrawable(Bitmap bitmap, int margin) {
		super(bitmap, null, 0);
		this.margin = margin;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(new Rect(bounds.left + margin, bounds.top + margin,
				bounds.right - margin, bounds.bottom - margin));
	}
}
