/*
 * On click, wraps the bound view's text in a one-element recipient array and starts an SMS to it
 * from the card's activity, passing null as the third argument.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;
import android.widget.TextView;

import com.welmerex.util.AppUtils;

class CopyTextToClipboardListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;
    final TextView view;

    CopyTextToClipboardListener(PersonalInfoPadFragment fragment,
            TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String[] emails = new String[1];
        emails[0] = this.view.getText().toString();
        AppUtils.sendSms(fragment.activity, emails, null);
    }
}
