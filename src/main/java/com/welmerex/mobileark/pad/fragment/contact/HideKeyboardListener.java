/*
 * On click, hides the soft keyboard through the personal-info card's parentLayout. Unlike the
 * account listener, it uses parentLayout rather than contentLayout.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class HideKeyboardListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;

    HideKeyboardListener(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.parentLayout);
    }
}
