/*
 * Touch handler for the new password field. On finger lift it focuses the field, moves the cursor
 * to the end of the text and opens a KeyboardPopup anchored to the fragment's root view.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

import com.welmerex.util.KeyboardPopup;

class SecurityPwdFieldTwoTouchListener implements View.OnTouchListener {
	final SecurityPwdPadFragment fragment;
	
	SecurityPwdFieldTwoTouchListener(SecurityPwdPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
        	fragment.newPwdEdit.requestFocus();
        	Editable text = fragment.newPwdEdit.getText();
            Selection.setSelection(text, text.length());
			new KeyboardPopup(fragment.activity, fragment.newPwdEdit).show(fragment.rootView, "", "");
        }
        // Returning true consumes every touch, so the field's own touch handling, including the
        // system keyboard, is skipped.
        return true;
	}

}
