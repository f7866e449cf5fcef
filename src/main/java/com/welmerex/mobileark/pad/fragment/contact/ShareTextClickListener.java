/*
 * On click, puts the bound view's text in a one-element address array and opens an email to it
 * from the card's activity. The text is read at click time.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;
import android.widget.TextView;

import com.welmerex.util.AppUtils;

class ShareTextClickListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;
    final TextView view;

    ShareTextClickListener(PersonalInfoPadFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String[] emails = new String[1];
        emails[0] = this.view.getText().toString();
        if (emails != null) {
            AppUtils.sendEmail(fragment.activity, emails);
        }
    }
}
