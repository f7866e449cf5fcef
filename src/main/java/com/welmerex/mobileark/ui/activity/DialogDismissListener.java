/*
 * Dialog button listener that dismisses the dialog it belongs to, whichever button was pressed; it
 * is built with an AddFriendGroupClickListener.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {

    final AddFriendGroupClickListener listener;

    DialogDismissListener(AddFriendGroupClickListener addfriendgroupclicklistener)
    {
        listener = addfriendgroupclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.dismiss();
    }
}
