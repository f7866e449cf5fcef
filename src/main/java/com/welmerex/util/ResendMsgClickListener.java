/*
 * Dialog button handler that sends the stored message through ImManager and then dismisses the
 * dialog, in that order.
 */
package com.welmerex.util;

import android.content.DialogInterface;

import com.welmerex.im.manager.ImManager;
import com.welmerex.im.iminfo.YuntxBaseMsg;

final class ResendMsgClickListener implements DialogInterface.OnClickListener {
    final YuntxBaseMsg msg;

    ResendMsgClickListener(YuntxBaseMsg baseMsg) {
        this.msg = baseMsg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImManager.getInstance().sendMessage(msg);
        dialog.dismiss();
    }
}
