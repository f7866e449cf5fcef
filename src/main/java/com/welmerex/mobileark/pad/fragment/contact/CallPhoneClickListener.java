/*
 * Dials the number shown in the bound text view. The text is read at click time, so the number
 * dialled is whatever the view shows when it is tapped.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;
import android.widget.TextView;

import com.welmerex.util.AppUtils;

class CallPhoneClickListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;
    final TextView view;

    CallPhoneClickListener(PersonalInfoPadFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String phoneNumber = this.view.getText().toString();
        AppUtils.callPhone(fragment.activity, phoneNumber);
    }
}
