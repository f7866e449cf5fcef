/*
 * Opens NoNetTipActivity on click only while YuntxFlags.enabledC is set. That is the same flag
 * that makes IMBroadcastReceiver show the network-broken text on login failure. Otherwise the
 * click does nothing.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.im.connect.YuntxFlags;
import com.welmerex.mobileark.ui.activity.im.NoNetTipActivity;

class NoNetTipClickListener implements View.OnClickListener {
	NoNetTipClickListener(IMFragment fragment) {
		ownerFragment = fragment;
	}

	final IMFragment ownerFragment;

	@Override
	public void onClick(View view) {
		if (YuntxFlags.enabledC) {
			Intent mIntent = new Intent(ownerFragment.mActivity,
					NoNetTipActivity.class);
			ownerFragment.startActivity(mIntent);
		}
	}
}
