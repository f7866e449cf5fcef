/*
 * Hides the soft keyboard, through the fragment's parent layout, whenever the view this listener
 * is set on is clicked.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class ActionClickListener implements View.OnClickListener {
		final TransformInfoFragment fragment;

		ActionClickListener(TransformInfoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			KeyboardUtils.hideKeyboard(fragment.parentLayout);
		}
	}
