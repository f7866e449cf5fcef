/*
 * Touch listener that shows the keyboard for the ContentPadFragment's input field and calls
 * performClick on every touch event, including down and move. It returns false so normal touch
 * handling continues.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.MotionEvent;
import android.view.View;

import com.welmerex.util.KeyboardUtils;

class ShowKeyboardTouchListener implements View.OnTouchListener {

    final ContentPadFragment outerFragment;

    ShowKeyboardTouchListener(final ContentPadFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.showKeyboard(outerFragment.inputText);
        v.performClick();
        return false;
    }
}
