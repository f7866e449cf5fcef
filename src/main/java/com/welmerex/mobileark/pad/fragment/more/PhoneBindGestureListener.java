/*
 * On a single tap, hides the soft keyboard for both the phone number field and the code field. It
 * then returns the adapter's default result, so normal tap handling is unchanged.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.MotionEvent;

import com.welmerex.mobileark.ui.widget.GestureAdapter;
import com.welmerex.util.KeyboardUtils;

class PhoneBindGestureListener extends GestureAdapter {
	final PhoneBindPadFragment fragment;
	
	PhoneBindGestureListener(PhoneBindPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		KeyboardUtils.hideSoftInput(fragment.phoneNumEdit);
		KeyboardUtils.hideSoftInput(fragment.codeEdit);
		return super.onSingleTapUp(e);
	}

}
