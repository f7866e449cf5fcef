/*
 * Dialog that defaults to the Translucent_NoTitle style; the two-argument constructor accepts any
 * theme, and onCreate adds nothing beyond Dialog's own.
 */
package com.welmerex.mobileark.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.gzcentaline.mcoaark.R;

/**
 * 去标题，半透明
 * 
 */
public class TranslucentDialog extends Dialog {
	public TranslucentDialog(Context context) {
		this(context, R.style.Translucent_NoTitle);
	}

	public TranslucentDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
