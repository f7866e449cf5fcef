/*
 * Logs out of IM on click: clears YuntxFlags.enabledA, calls ImManager logout, then calls
 * showMsgNote(false, "", false), as the login-success broadcast does.
 */
package com.welmerex.mobileark.ui.fragment;

import android.view.View;

import com.welmerex.im.connect.YuntxFlags;
import com.welmerex.im.manager.ImManager;

class ImLogoutClickListener implements View.OnClickListener {
	ImLogoutClickListener(IMFragment fragment) {
		ownerFragment = fragment;
	}

	final IMFragment ownerFragment;

	@Override
	public void onClick(View view) {
		YuntxFlags.enabledA = false;
		ImManager.getInstance().logout();
		ownerFragment.showMsgNote(false, "", false);
	}
}
