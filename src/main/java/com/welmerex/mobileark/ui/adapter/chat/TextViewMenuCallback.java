/*
 * Acts on the popup choice for a long-pressed text view, either copying the text captured at press
 * time or acting on the owner's message. Resend and delete are sent as broadcasts holding only the
 * message id. Forwarding opens TransformInfoActivity for result 19, and revoking calls ImManager
 * with the session and message ids. The popup is dismissed after every choice.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class TextViewMenuCallback implements ItemIndexCallback {
    
    final TextViewLongClickListener owner;
    
    final String text;
    
    TextViewMenuCallback(TextViewLongClickListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    
    @Override
    public void onSelect(int index) {
        if (index == 0) {
            // Index 0 puts the displayed text on the clipboard and shows a short
            // toast.
            owner.adapter.clipboard.setText(text);
            Toast.makeText(owner.adapter.context, AppUtils.getString(R.string.im_chatmessage_hascopy),
                    Toast.LENGTH_SHORT).show();
        } else if (index == 1) {
            // Unlike the copy-text callback, the resend intent here has no msgcontent extra.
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
            // The adapter's context must be an Activity for the forward cast.
            Intent intent = new Intent(owner.adapter.context, TransformInfoActivity.class);
            intent.putExtra("message", owner.message);
            ((Activity) owner.adapter.context).startActivityForResult(intent, 19);
        } else if (index == 5) {
            ImManager.getInstance().revokeMessage(owner.message.getSessionid(),
                    owner.message.getMessageid());
        }
        // Index 4 and unlisted indices only reach this dismissal.
        owner.adapter.popupMenu.dismiss();
        
    }
    
}
