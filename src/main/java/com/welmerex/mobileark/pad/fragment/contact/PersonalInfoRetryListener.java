package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.ui.widget.DialogButtonListener;

/**
 * Confirming pops this page off the back stack, the same as the reload listener.
 */
class PersonalInfoRetryListener implements DialogButtonListener {
    final PersonalInfoPadFragment fragment;

    PersonalInfoRetryListener(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOkClick(View v) {
        this.fragment.popBackStackSafe();
    }
}
