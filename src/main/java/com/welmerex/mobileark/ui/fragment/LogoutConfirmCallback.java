/*
 * Runs logout when action-sheet index 0 is chosen: it posts message 2 to the fragment's handler,
 * clears ImManager's cache, calls AppUtils.logout with the activity, then hides the sheet. Other
 * indexes do nothing and leave the sheet open.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Context;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;
import com.welmerex.util.AppUtils;

class LogoutConfirmCallback implements OnIndexChangeListener {
	LogoutConfirmCallback(MoreFragment fragment,
			ActionSheetDialog dialog) {
		ownerFragment = fragment;
		this.dialog = dialog;
	}

	final MoreFragment ownerFragment;

	final ActionSheetDialog dialog;

	@Override
	public void onIndexChange(int num) {
		if (num == 0) {
			ownerFragment.getmHandler().sendEmptyMessage(2);
			ImManager.getInstance().clearCache();
			AppUtils.logout((Context) ownerFragment.mActivity);
			dialog.hideSheet();
		}
	}
}
