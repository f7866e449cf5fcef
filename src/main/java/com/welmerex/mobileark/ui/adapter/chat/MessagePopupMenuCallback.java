/*
 * Acts on the item picked from a message's download popup. Index 2 broadcasts a delete action with
 * the message id, 3 starts TransformInfoActivity for a result, and 4 uploads a file from the image
 * directory of ChatAdapter.sessionId. The menu is dismissed after any index.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;
import com.welmerex.util.ImUtils;

class MessagePopupMenuCallback implements ItemIndexCallback {
    final MessagePopupLongClickListener owner;

    MessagePopupMenuCallback(MessagePopupLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int i) {
        // Index 1 has no branch here, so picking it only dismisses the menu.
        if (i == 2) {
            //删除
            Intent intent = new Intent();
            intent.setAction("delete_imnotice_action");
            intent.putExtra("msgid", owner.message.getMessageid());
            owner.adapter.context.sendBroadcast(intent);
        } else if (i == 3) {
            //转发
            Intent intent = new Intent(owner.adapter.context, TransformInfoActivity.class);
            // The cast below needs adapter.context to be an Activity; the result comes back with
            // request code 19.
            intent.putExtra("message", owner.message);
            ((Activity) owner.adapter.context).startActivityForResult(intent,
                    19);

        } else if(i==4){
            //同步到文件柜
            String filepath = ImUtils.getImageDir(ChatAdapter.sessionId)
                    + owner.message.getFilename();
            // The upload path is the image directory under ChatAdapter.sessionId plus the file name.
            DocumentTransferHelper.uploadSharedFile(owner.adapter.context, filepath);

        }
        owner.adapter.popupMenu.dismiss();
    }
}
