/*
 * Dispatches the file popup menu choice for the message held by its FileLongClickListener. Resend
 * and delete go out as broadcasts carrying the message id, forwarding opens TransformInfoActivity,
 * and revoke goes through ImManager. The menu is dismissed after every choice.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;

class FileMenuCallback implements ItemIndexCallback {
	final FileLongClickListener owner;
	FileMenuCallback(FileLongClickListener fileLongClickListener) {
		owner = fileLongClickListener;
	}

	@Override
	public void onSelect(int index) {
		// Index 0 and any index not listed, such as 4, do nothing but dismiss.
		if (index == 0) {
		} else if (index == 1) {
			Intent intent = new Intent();
			intent.setAction("resend_imnotice_action");
			intent.putExtra("msgid", owner.message.getMessageid());
			// Resend is left to the receiver of resend_imnotice_action; only the message id is
			// sent, without the text.
			owner.adapter.context.sendBroadcast(intent);
		}else if (index == 2) {
			Intent intent = new Intent();
			intent.setAction("delete_imnotice_action");
			intent.putExtra("msgid", owner.message.getMessageid());
			owner.adapter.context.sendBroadcast(intent);
		}else if (index == 3) {
			// The adapter's context must be an Activity, since it is cast below for
			// startActivityForResult with request code 19.
			Intent intent = new Intent(owner.adapter.context,TransformInfoActivity.class);
			intent.putExtra("message", owner.message);
			((Activity)owner.adapter.context).startActivityForResult(intent, 19);
		}else if(index == 5) {
			// Revoke takes the session id and message id of the held message.
			ImManager.getInstance().revokeMessage(owner.message.getSessionid(),owner.message.getMessageid());
		}
		// Runs after every branch, including the no-op indices.
		owner.adapter.popupMenu.dismiss();

	}

}
