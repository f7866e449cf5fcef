/*
 * Handles the action sheet shown for a comment. Choosing the first entry copies the comment text
 * to the system clipboard as plain text, then reports success or failure with a toast.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;
import com.gzcentaline.mcoaark.R;

class CopyMenuListener implements OnIndexChangeListener
{	
	final ChannelCommentActivity activity;
	final String text;
	final ActionSheetDialog dialog;

	CopyMenuListener(ChannelCommentActivity activity, String text, ActionSheetDialog dialog)
	{
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public void onIndexChange(int index)
	{
		// Any other index is ignored and leaves the sheet open; only index 0 hides it.
		if (index == 0)
		{
			try
			{
				ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

				ClipData clipData = ClipData.newPlainText(null, text);
				cmb.setPrimaryClip(clipData);
				activity.showToast(R.string.channel_comment_copy_success);
			}
			catch (Exception e)
			{
				// Any exception thrown by the clipboard service lookup or by setPrimaryClip ends
				// up here and shows the failure message instead.
				activity.showToast(R.string.channel_comment_copy_failed);
			}
			dialog.hideSheet();
		}
	}
}
