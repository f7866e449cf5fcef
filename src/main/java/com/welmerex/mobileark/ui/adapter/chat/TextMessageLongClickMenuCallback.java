/*
 * Carries out the popup choice for a text message's long press, using the parent listener's
 * adapter and message. It shares the resend and delete broadcasts, forwarding and revoking with
 * the other menu callbacks. Index 4 additionally uploads the message's local file. The popup is
 * dismissed after whichever branch runs, including index 0 and unlisted indices.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;

class TextMessageLongClickMenuCallback implements ItemIndexCallback {
    
    final TextMessageLongClickListener parent;
    
    TextMessageLongClickMenuCallback(TextMessageLongClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onSelect(int index) {
        if (index == 0) {
            
        } else if (index == 1) {
            Intent i = new Intent();
            i.setAction("resend_imnotice_action");
            i.putExtra("msgid", parent.message.getMessageid());
            parent.adapter.context.sendBroadcast(i);
        } else if (index == 2) {
            Intent i = new Intent();
            i.setAction("delete_imnotice_action");
            i.putExtra("msgid", parent.message.getMessageid());
            parent.adapter.context.sendBroadcast(i);
        } else if (index == 3) {
            // Requires an Activity context for the cast and uses request code 19.
            Intent intent = new Intent(parent.adapter.context, TransformInfoActivity.class);
            intent.putExtra("message", parent.message);
            ((Activity) parent.adapter.context).startActivityForResult(intent, 19);
        } else if (index == 4) {
            // Index 4 passes the local path, as stored on the message, to
            // DocumentTransferHelper.uploadSharedFile.
            String filePath = parent.message.getLocalpath();
            DocumentTransferHelper.uploadSharedFile(parent.adapter.context, filePath);
        } else if (index == 5) {
            ImManager.getInstance().revokeMessage(parent.message.getSessionid(),
                    parent.message.getMessageid());
        }
        parent.adapter.popupMenu.dismiss();
    }
}
