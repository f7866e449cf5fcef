/*
 * Handles a choice from the text bubble's popup menu for the message held by its
 * TextLongClickListener: copy the text, resend, delete or forward, then dismiss the menu.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class TextMenuCallback implements ItemIndexCallback {
	final TextLongClickListener holder;
	/**
	 * Plain String copy of the bubble text, placed on the clipboard for index 0.
	 */
	final String text;
	TextMenuCallback(TextLongClickListener holder, String text) {
		this.holder = holder;
		this.text = text;
	}

	@Override
	public void onSelect(int index) {
		if (index == 0) {
			holder.chatAdapter.clipboard.setText(text);
			Toast.makeText(holder.chatAdapter.context, AppUtils.getString2(R.string.im_chatmessage_hascopy),
					Toast.LENGTH_SHORT).show();
			
		} else if (index == 1) {
			Intent intent = new Intent();
			intent.setAction("resend_imnotice_action");
			intent.putExtra("msgid", holder.message.getMessageid());
			// Resend here also carries the message text under msgcontent, which the other menu
			// callbacks omit.
			intent.putExtra("msgcontent", holder.message.getText());
			holder.chatAdapter.context.sendBroadcast(intent);
			
		} else if (index == 2) {
			Intent intent = new Intent();
			// Delete sends only the message id to the receiver of delete_imnotice_action.
			intent.setAction("delete_imnotice_action");
			intent.putExtra("msgid", holder.message.getMessageid());
			holder.chatAdapter.context.sendBroadcast(intent);
			
		} else if (index == 3) {
			// The context is cast to Activity below, so it must be one; the result comes back
			// under request code 19.
			Intent intent = new Intent(holder.chatAdapter.context,TransformInfoActivity.class);
			intent.putExtra("message", holder.message);
			((Activity)holder.chatAdapter.context).startActivityForResult(intent, 19);
		}
		// Reached for every index; unlisted ones, such as 4 or 5, only dismiss.
		holder.chatAdapter.popupMenu.dismiss();
	}
}
