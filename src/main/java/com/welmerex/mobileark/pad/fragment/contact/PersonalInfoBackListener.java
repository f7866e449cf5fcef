/*
 * Back button of the personal-info card. The click goes to the hosting activity's onBackPressed,
 * the same path as the system back key.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class PersonalInfoBackListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;

    PersonalInfoBackListener(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.onBackPressed();
    }
}
