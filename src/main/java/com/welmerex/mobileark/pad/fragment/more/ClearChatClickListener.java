/*
 * Opens a bottom action sheet with a single delete-all-chat-messages button.
 * ClearChatConfirmListener handles that button and is given this listener and the popup, so it can
 * reach the fragment and dismiss the sheet.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

class ClearChatClickListener implements View.OnClickListener {
	final MessagePadFragment fragment;
	
	ClearChatClickListener(MessagePadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		FragmentActivity context = fragment.getActivity();
		final ActionSheetPopup dialog = new ActionSheetPopup(context);
		dialog.hideInfo();
		dialog.addButton(AppUtils.getString2(R.string.im_delallchatmessage), new ClearChatConfirmListener(this, dialog));
		// Horizontal offset: 70dp plus a third of the remaining screen width
		final int wH = KeyboardUtils.dip2px(context, 70.0F);
		// For example, on a 1080px-wide screen where 70dp is 210px, integer division gives pH =
		// (1080 - 210) / 3 = 290, so the x offset passed below is 500px.
		final int pH = (KeyboardUtils.getScreenWidth(context) - KeyboardUtils.dip2px(context, 70.0F)) / 3;
		dialog.showAtLocation(new View(fragment.getActivity()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, pH + wH, 0);
	}
}
