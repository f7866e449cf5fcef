/*
 * Handler tied to the contacts fragment whose handleMessage switch has no cases, so any message
 * sent to it has no effect.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.os.Handler;
import android.os.Message;

class PlaceholderHandler extends Handler {
    final ContactsFragment fragment;

    PlaceholderHandler(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
