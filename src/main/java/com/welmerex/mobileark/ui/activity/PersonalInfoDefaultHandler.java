/*
 * Handler bound to the personal info activity that takes no action of its own: each message goes
 * straight to the base Handler implementation.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

class PersonalInfoDefaultHandler extends Handler {
    final PersonalInfoActivity activity;

    PersonalInfoDefaultHandler(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
