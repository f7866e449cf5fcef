/*
 * Dial action from the phone-link menu: starts a direct call to the link and closes the sheet.
 */
package com.welmerex.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

class DialClickListener implements android.view.View.OnClickListener{
	final PhoneLinkSpan spanOwner;
	final ActionSheetPopup dialog;
	DialClickListener(PhoneLinkSpan spanOwner,ActionSheetPopup dialog){
		this.spanOwner=spanOwner;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		// link still has its "tel:" prefix, which is the URI form ACTION_CALL needs; ACTION_CALL
		// dials straight away rather than just opening the dialer.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse(spanOwner.link));
		spanOwner.context.startActivity(intent);
		dialog.dismiss();
	}

}
