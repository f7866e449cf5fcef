/*
 * On click, reads the bound view's text as a phone number and dials it from the card's activity,
 * doing the same as the call listener.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;
import android.widget.TextView;

import com.welmerex.util.AppUtils;

class CopyTextClickListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;
    final TextView view;

    CopyTextClickListener(PersonalInfoPadFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String phoneNumber = this.view.getText().toString();
        AppUtils.callPhone(fragment.activity, phoneNumber);
    }
}
