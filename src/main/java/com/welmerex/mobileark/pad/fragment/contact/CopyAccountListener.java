/*
 * On click, hides the soft keyboard through the personal-info card's contentLayout and does
 * nothing else.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

class CopyAccountListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;

    CopyAccountListener(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(fragment.contentLayout);
    }
}
