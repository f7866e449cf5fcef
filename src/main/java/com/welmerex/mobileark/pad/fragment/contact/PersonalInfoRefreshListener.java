/*
 * On click, closes the personal-info card through its popBackStackSafe. It starts no loading of
 * its own.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class PersonalInfoRefreshListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;

    PersonalInfoRefreshListener(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.popBackStackSafe();
    }
}
