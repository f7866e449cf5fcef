/*
 * Acts on the item picked from a video message's popup menu. Indexes 1 and 2 broadcast resend and
 * delete actions with the message id, 3 starts TransformInfoActivity for a result, and 4 uploads
 * the file. The menu is dismissed after any index.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;

class VideoPopupMenuCallback implements ItemIndexCallback {
    final VideoPopupLongClickListener owner;

    VideoPopupMenuCallback(VideoPopupLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(int i) {
        if (i == 1) {
            // 重发
            Intent intent = new Intent();
            intent.setAction("resend_imnotice_action");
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
            String localPath = owner.message.getLocalpath();
            // Unlike the media and message callbacks, the upload uses the message's own local path
            // rather than a path built from ChatAdapter.sessionId.
            DocumentTransferHelper.uploadSharedFile(owner.adapter.context, localPath);


        }

        owner.adapter.popupMenu.dismiss();
    }
}
