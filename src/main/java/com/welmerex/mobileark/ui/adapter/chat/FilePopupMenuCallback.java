/*
 * Handles the item picked from a file message's popup menu. Index 2 broadcasts a delete action
 * with the message id, and index 3 opens TransformInfoActivity for a result with the message
 * attached. The menu is dismissed after any index.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;

class FilePopupMenuCallback implements ItemIndexCallback {
    final FilePopupLongClickListener owner;

    FilePopupMenuCallback(FilePopupLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int i) {
        if (i == 2) {
            Intent intent = new Intent();
            intent.setAction("delete_imnotice_action");
            intent.putExtra("msgid", owner.message.getMessageid());
            owner.adapter.context.sendBroadcast(intent);

        } else if (i == 3) {
            // The cast below needs adapter.context to be an Activity; the result returns under
            // request code 19.
            Intent intent = new Intent(owner.adapter.context, TransformInfoActivity.class);
            intent.putExtra("message", owner.message);
            ((Activity) owner.adapter.context).startActivityForResult(intent,
                    19);
        }
        owner.adapter.popupMenu.dismiss();
    }
}
