/*
 * Uses the same index dispatch as the other text menu callbacks, but reads the adapter and message
 * from a MediaLongClickListener. Index 1 sends a resend broadcast and 2 a delete broadcast. Index
 * 3 forwards for result 19, 4 uploads the local file and 5 revokes via ImManager.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;

class TextMessageMenuCallback implements ItemIndexCallback {
    
    final MediaLongClickListener item;
    
    TextMessageMenuCallback(MediaLongClickListener item) {
        this.item = item;
    }
    
    @Override
    public void onSelect(int index) {
        if (index == 0) {
            
        } else if (index == 1) {
            // Resend and delete intents name only an action string, so they reach whichever
            // receivers are registered for it, with the message id as the sole extra.
            Intent i = new Intent();
            i.setAction("resend_imnotice_action");
            i.putExtra("msgid", item.message.getMessageid());
            item.adapter.context.sendBroadcast(i);
        } else if (index == 2) {
            Intent i = new Intent();
            i.setAction("delete_imnotice_action");
            i.putExtra("msgid", item.message.getMessageid());
            item.adapter.context.sendBroadcast(i);
        } else if (index == 3) {
            Intent intent = new Intent(item.adapter.context, TransformInfoActivity.class);
            intent.putExtra("message", item.message);
            ((Activity) item.adapter.context).startActivityForResult(intent, 19);
        } else if (index == 4) {
            String filePath = item.message.getLocalpath();
            DocumentTransferHelper.uploadSharedFile(item.adapter.context, filePath);
        } else if (index == 5) {
            ImManager.getInstance().revokeMessage(item.message.getSessionid(),
                    item.message.getMessageid());
        }
        // Dismissal runs after every index, including those with no branch.
        item.adapter.popupMenu.dismiss();
    }
}
