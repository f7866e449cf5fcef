/*
 * On message 0, scrolls the selected-avatar strip to the x position given by the avatar layout's
 * measured width, which shows its right end; other codes are ignored.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.os.Handler;
import android.os.Message;

class ContactListScrollHandler extends Handler {
    final AddContactActivityPad pad;
    
    ContactListScrollHandler(AddContactActivityPad pad) {
        this.pad = pad;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            pad.selectedScrollView.scrollTo(
                    pad.selectedAvatarLayout.getMeasuredWidth(), 0);
            pad.selectedScrollView.invalidate();
            break;
        }
    }
}
