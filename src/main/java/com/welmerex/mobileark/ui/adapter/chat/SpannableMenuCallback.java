/*
 * Handles a choice from the send menu shown by SpannableTextLongClickListener: copy, resend,
 * delete or forward of that listener's message, then dismisses the popup menu.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.widget.Toast;

import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SpannableMenuCallback implements ItemIndexCallback {
	final SpannableTextLongClickListener owner;
	/**
	 * Captured from the bubble when it was long-pressed, not reread when an item is chosen.
	 */
	final SpannableString text;
	SpannableMenuCallback(SpannableTextLongClickListener textLongClickListener2, SpannableString text) {
		this.owner = textLongClickListener2;
		this.text = text;
	}

	@Override
	public void onSelect(int index) {
		if (index == 0) {
			owner.adapter.clipboard.setText(text);
			// Index 0 puts the span-bearing text on the clipboard and shows the copied
			// toast.
			Toast.makeText(owner.adapter.context, AppUtils.getString2(R.string.im_chatmessage_hascopy),
					Toast.LENGTH_SHORT).show();
		} else if (index == 1) {
			// The resend broadcast carries only the message id, unlike TextMenuCallback, which
			// also adds msgcontent.
			Intent intent = new Intent();
			intent.setAction("resend_imnotice_action");
			intent.putExtra("msgid", owner.message.getMessageid());
			owner.adapter.context.sendBroadcast(intent);
		} else if (index == 2) {
			// Deletion is left to the receiver of delete_imnotice_action, keyed by message id.
			Intent intent = new Intent();
			intent.setAction("delete_imnotice_action");
			intent.putExtra("msgid", owner.message.getMessageid());
			owner.adapter.context.sendBroadcast(intent);
		} else if (index == 3) {
			// Requires an Activity context because of the cast below; the forward screen returns
			// with request code 19.
			Intent intent = new Intent(owner.adapter.context,TransformInfoActivity.class);
			intent.putExtra("message", owner.message);
			((Activity)owner.adapter.context).startActivityForResult(intent, 19);
		}
		// Every index ends here, including unlisted ones such as 4 or 5; this callback has no
		// revoke branch.
		owner.adapter.popupMenu.dismiss();
	}

}
