/*
 * Long-press on a text bubble whose content is a SpannableString: captures that text into a
 * SpannableMenuCallback and shows the send menu.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class SpannableTextLongClickListener implements View.OnLongClickListener {
	final ChatAdapter adapter;
	final YuntxBaseMsg message;
	
	SpannableTextLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View v) {
		int width = v.getWidth();
		// v must be a TextView holding a SpannableString, or these casts throw ClassCastException.
		SpannableString text = (SpannableString) (((TextView) v).getText());
		adapter.popupMenu.setMenuListener(new SpannableMenuCallback(SpannableTextLongClickListener.this, text));
		// The flags are fixed, so the menu layout does not depend on message state.
		adapter.popupMenu.showSendMenu(v, width,  false, true, false);
		// true consumes the long click, unlike the other long-click listeners here, which return
		// false.
		return true;
	}

}
