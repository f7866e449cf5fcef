/*
 * Dialog OK listener that closes the personal-info card through popBackStackSafe. It behaves the
 * same as the reload listener and starts no new request.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOkClickListener;

class PersonalInfoRetryListener implements OnOkClickListener {
    final PersonalInfoPadFragment fragment;

    PersonalInfoRetryListener(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOkClick(View v) {
        this.fragment.popBackStackSafe();
    }
}
