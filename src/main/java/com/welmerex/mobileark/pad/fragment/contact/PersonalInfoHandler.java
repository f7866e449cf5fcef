/*
 * Handler bound to the personal-info card that only passes each message to the base Handler, so no
 * message changes any state.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;

class PersonalInfoHandler extends Handler {
    final PersonalInfoPadFragment fragment;

    PersonalInfoHandler(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
