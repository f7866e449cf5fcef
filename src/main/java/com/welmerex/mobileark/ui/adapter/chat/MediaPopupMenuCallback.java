/*
 * Acts on the item picked from a media message's popup menu. Indexes 1 and 2 broadcast resend and
 * delete actions carrying the message id, 3 starts TransformInfoActivity for a result with the
 * message, and 4 uploads a file through DocumentTransferHelper. The menu is dismissed after every
 * index, including unmatched ones.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;
import com.welmerex.util.ImUtils;

class MediaPopupMenuCallback implements ItemIndexCallback {
    final MediaPopupLongClickListener owner;

    MediaPopupMenuCallback(MediaPopupLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int i) {
        if (i == 1) {
            // 重发
            Intent intent = new Intent();
            intent.setAction("resend_imnotice_action");
            // Both broadcasts put the id under "msgid", so a receiver tells them apart only by
            // their action string.
            intent.putExtra("msgid", owner.message.getMessageid());
            owner.adapter.context.sendBroadcast(intent);


        } else if (i == 2) {
            // 删除
            Intent intent = new Intent();
            intent.setAction("delete_imnotice_action");
            intent.putExtra("msgid", owner.message.getMessageid());
            owner.adapter.context.sendBroadcast(intent);

        } else if (i == 3) {
            // 转发
            Intent intent = new Intent(owner.adapter.context, TransformInfoActivity.class);
            // The cast below needs adapter.context to be an Activity; the result returns with
            // request code 19.
            intent.putExtra("message", owner.message);
            ((Activity) owner.adapter.context).startActivityForResult(intent,
                    19);


        } else if(i==4){
            //同步到文件柜
            String filepath = ImUtils.getFileDir(ChatAdapter.sessionId)
                    + owner.message.getFilename();
            // The upload path is the file directory under ChatAdapter.sessionId plus the file name,
            // not the message's localpath.
            DocumentTransferHelper.uploadSharedFile(owner.adapter.context, filepath);

        }
        owner.adapter.popupMenu.dismiss();
    }

}
