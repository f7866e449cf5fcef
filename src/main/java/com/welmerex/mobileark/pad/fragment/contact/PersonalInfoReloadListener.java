/*
 * OK listener for a dialog on the personal-info card. Pressing OK pops the card off the back stack
 * through popBackStackSafe and nothing more.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOkClickListener;

class PersonalInfoReloadListener implements OnOkClickListener {
    final PersonalInfoPadFragment fragment;

    PersonalInfoReloadListener(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOkClick(View v) {
        fragment.popBackStackSafe();
    }
}
