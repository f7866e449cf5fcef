/*
 * Touch listener that hides the keyboard for the ContentPadFragment's input field on any touch. It
 * returns false so the view still handles the event itself.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.MotionEvent;
import android.view.View;

import com.welmerex.util.KeyboardUtils;

class HideKeyboardTouchListener implements View.OnTouchListener{
    final ContentPadFragment outerFragment;
    HideKeyboardTouchListener(final ContentPadFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(outerFragment.inputText);
        // When the finger lifts on a view that is not clickable, performClick is still called, so
        // click listeners and accessibility click events fire.
        if (event.getAction() == MotionEvent.ACTION_UP && !v.isClickable()) {
            v.performClick();
        }
        return false;
    }
}
