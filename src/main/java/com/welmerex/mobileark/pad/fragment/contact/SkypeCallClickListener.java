/*
 * Calls the handle shown in the bound view over SIP when the com.microsoft.office.lync15 package
 * is installed. Otherwise it shows a dialog whose OK button runs the card's requestCheckApp and
 * whose cancel button just closes it.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;
import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SkypeCallClickListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;
    final TextView view;

    SkypeCallClickListener(PersonalInfoPadFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String skypehandle = this.view.getText().toString();
        if (skypehandle != null) {
            if (AppUtils.isAppInstalled(fragment.activity,
                    "com.microsoft.office.lync15")) {
                AppUtils.callSip(fragment.activity, skypehandle);
            } else {
                // The OK text sits on the negative button and the cancel text on the positive one.
                // The confirm listener therefore belongs in the negative slot and the cancel
                // listener in the positive slot.
                new DialogBuilder(fragment.activity)
                        .setShowIcon(false)
                        .setTitle(
                                AppUtils.getString2(
                                        R.string.more_about_upload_title))
                        .setMessageResId(R.string.message_about_skype)
                        .setNegativeButton(R.string.item_ok,
                                new SkypeConfirmDialogListener(this)).setPositiveButton(
                                R.string.item_cancel,
                                new SkypeCancelDialogListener(this))
                        .build2().show();
            }
        }
    }
}
