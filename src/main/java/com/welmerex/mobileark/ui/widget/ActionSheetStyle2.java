package com.welmerex.mobileark.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Default look of ActionSheetDialog2; the theme's action sheet style overrides what it sets.
 */
class ActionSheetStyle2 {

	final ActionSheetDialog2 owner;
	private final Context context;

	Drawable background;
	Drawable dividerBackground;
	Drawable buttonBackground;
	Drawable cancelTitleButtonBackground;
	Drawable cancelButtonBackground;
	Drawable cancelButtonHighlightBackground;
	int cancelButtonTextColor;
	int otherButtonTextColor;
	int padding;
	int otherButtonSpacing;
	int cancelButtonMarginTop;
	float textSize;

	ActionSheetStyle2(ActionSheetDialog2 owner, Context context) {
		this.owner = owner;
		this.context = context;
		background = new ColorDrawable(Color.TRANSPARENT);
		dividerBackground = new ColorDrawable(Color.LTGRAY);
		buttonBackground = new ColorDrawable(Color.WHITE);
		cancelTitleButtonBackground = new ColorDrawable(Color.WHITE);
		cancelButtonBackground = new ColorDrawable(Color.DKGRAY);
		cancelButtonHighlightBackground = new ColorDrawable(Color.WHITE);
		cancelButtonTextColor = Color.WHITE;
		otherButtonTextColor = Color.BLACK;
		padding = dpToPx(10);
		otherButtonSpacing = dpToPx(1);
		cancelButtonMarginTop = dpToPx(10);
		textSize = dpToPx(16);
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/** The buttons after the first share one background. */
	Drawable getOtherButtonBackground() {
		return buttonBackground;
	}
}
