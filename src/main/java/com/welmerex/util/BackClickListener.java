/*
 * Dialog button handler that dismisses the dialog and then leaves the current screen: on a tablet
 * it closes the given chat fragment, and otherwise it finishes the host activity.
 */
package com.welmerex.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;

final class BackClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final MessageChatPadFragment fragment;

    BackClickListener(Context context, MessageChatPadFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // On a phone the context is cast to Activity without a check, so it must be one; on a
        // tablet a null fragment means nothing is closed.
        boolean isTabletMode = DeviceUtil.isPad(context);
        if (isTabletMode) {
            if (fragment != null) {
                fragment.closeFragment();
            }
        } else {
            ((Activity) context).finish();
        }
    }
}
