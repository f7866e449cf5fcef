/*
 * Holds the look of an ActionSheetDialog: colours, backgrounds and pixel sizes set in the
 * constructor from fixed defaults, with sizes converted from dp using the context's display
 * metrics. getActionSheetBackground swaps a StateListDrawable background for one read from the
 * theme's actionSheetStyle attributes and keeps that result for later calls.
 */
package com.welmerex.mobileark.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import com.gzcentaline.mcoaark.R;

class ActionSheetStyle {

	final ActionSheetDialog owner;
	/**
	 * Read by dpToPx, so the constructor assigns it before any size is converted.
	 */
	private Context context;

	protected int titlePadding;
	protected int highlightColor;
	protected int textColor;

	Drawable actionSheetBackground;

	Drawable cancelBackground;
	Drawable otherBackground;
	protected Drawable backgroundNone;
	protected Drawable backgroundDark;

	protected Drawable defaultBackground;
	protected int dividerHeight;
	protected int sidePadding;
	protected float textSize;

	public ActionSheetStyle(ActionSheetDialog owner, Context context) {

		this.owner = owner;
		this.context = context;
		backgroundNone = new ColorDrawable(Color.TRANSPARENT);
		backgroundDark = new ColorDrawable(Color.BLACK);
		defaultBackground = new ColorDrawable(Color.GRAY);
		// All three backgrounds start as the same ColorDrawable object, so a change made to it
		// through one field shows through the others.
		actionSheetBackground = defaultBackground;
		cancelBackground = defaultBackground;
		otherBackground = defaultBackground;
		highlightColor = Color.WHITE;
		textColor = Color.BLACK;
		titlePadding = dpToPx(20);
		dividerHeight = dpToPx(2);
		sidePadding = dpToPx(10);
		// textSize is a float but receives the truncated int, so 16dp at density 1.33 gives 21
		// rather than 21.28.
		textSize = dpToPx(16);

	}

	/**
	 * The cast drops the fraction: 2dp at density 1.5 is exactly 3, while at density 0.75 it is
	 * 1.5 and becomes 1.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Returns the action sheet background; a state list background is
	 * replaced by the one from the theme's action sheet style.
	 * 
	 * @return the action sheet background drawable.
	 */
	@SuppressLint("NewApi")
	public Drawable getActionSheetBackground() {

		if (actionSheetBackground instanceof StateListDrawable) {
			TypedArray a = context.getTheme().obtainStyledAttributes(null,
					R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
			// Yields null if the theme leaves that attribute unset, and that null is stored and
			// returned.
			actionSheetBackground = a.getDrawable(3);
			a.recycle();
		}

		return actionSheetBackground;
	}

}
