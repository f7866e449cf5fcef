/*
 * Applies a popup choice to the message held by OtherMessageLongClickListener. Index 1 broadcasts
 * resend_imnotice_action and 2 broadcasts delete_imnotice_action, each with the message id only.
 * Index 3 forwards through TransformInfoActivity under request code 19, and 5 asks ImManager to
 * revoke by session and message id. No other index acts, and every index ends with the popup
 * dismissed.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;

class OtherMessageMenuCallback implements ItemIndexCallback {
    
    final OtherMessageLongClickListener owner;
    
    OtherMessageMenuCallback(OtherMessageLongClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSelect(int index) {
        if (index == 0) {
            
        } else if (index == 1) {
            Intent i = new Intent();
            i.setAction("resend_imnotice_action");
            i.putExtra("msgid", owner.message.getMessageid());
            owner.adapter.context.sendBroadcast(i);
        } else if (index == 2) {
            Intent i = new Intent();
            i.setAction("delete_imnotice_action");
            i.putExtra("msgid", owner.message.getMessageid());
            owner.adapter.context.sendBroadcast(i);
        } else if (index == 3) {
            // Forwarding casts the adapter's context to Activity, so the adapter must hold one.
            Intent intent = new Intent(owner.adapter.context, TransformInfoActivity.class);
            intent.putExtra("message", owner.message);
            ((Activity) owner.adapter.context).startActivityForResult(intent, 19);
        } else if (index == 5) {
            ImManager.getInstance().revokeMessage(owner.message.getSessionid(),
                    owner.message.getMessageid());
        }
        owner.adapter.popupMenu.dismiss();
        
    }
    
}
