/*
 * OK button of the no-permission dialog raised by the message handler. It pops the card off the
 * back stack, so the user leaves a card they cannot view.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOkClickListener;

class NoPermissionOkListener implements OnOkClickListener {
    final PersonalInfoMessageHandler owner;

    NoPermissionOkListener(PersonalInfoMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onOkClick(View v) {
        this.owner.fragment.popBackStackSafe();
    }
}
