/*
 * Dispatches the photo popup menu choice for the message held by its SendPhotoLongClickListener.
 * It matches FileMenuCallback's handling and adds index 4, which uploads the image through
 * DocumentTransferHelper. The menu is dismissed after every choice.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;
import com.welmerex.util.ImUtils;

class SendPhotoMenuCallback implements ItemIndexCallback {
	final SendPhotoLongClickListener owner;

	SendPhotoMenuCallback(SendPhotoLongClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void onSelect(int index) {
		// Index 0 and indices above 5 only dismiss.
		if (index == 0) {
		}else if (index == 1) {
			Intent intent = new Intent();
			intent.setAction("resend_imnotice_action");
			intent.putExtra("msgid", owner.message.getMessageid());
			// Resend and delete broadcasts carry just the message id; TextMenuCallback's resend
			// also sends the text.
			owner.adapter.context.sendBroadcast(intent);
		}else if (index == 2) {
			Intent intent = new Intent();
			intent.setAction("delete_imnotice_action");
			intent.putExtra("msgid", owner.message.getMessageid());
			owner.adapter.context.sendBroadcast(intent);
		}else if (index == 3) {
			// Needs an Activity context for the cast below; the result comes back with request
			// code 19.
			Intent intent = new Intent(owner.adapter.context,TransformInfoActivity.class);
			intent.putExtra("message", owner.message);
			((Activity)owner.adapter.context).startActivityForResult(intent, 19);
		}else if(index == 4) {
			// Same path rule as SendPhotoClickListener: image directory of the static
			// ChatAdapter.sessionId plus the file name.
			String path = ImUtils.getImageDir(ChatAdapter.sessionId) + owner.message.getFilename();
			DocumentTransferHelper.uploadSharedFile(owner.adapter.context, path);
		}else if(index == 5){
			// Revoke uses the held message's session id and message id.
			ImManager.getInstance().revokeMessage(owner.message.getSessionid(),owner.message.getMessageid());
		}
		// Dismiss runs for every index.
		owner.adapter.popupMenu.dismiss();

	}

}
