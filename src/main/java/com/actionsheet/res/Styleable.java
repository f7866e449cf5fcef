package com.actionsheet.res;

import com.gzcentaline.mcoaark.R;

/**
 * The attributes of the action sheet theme style, as the values resources declare them.
 */
public final class Styleable {
	public static final int[] ActionSheet = R.styleable.ActionSheet;
}
