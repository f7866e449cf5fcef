/*
 * Confirm action for clearing the cache. It posts message 2 to the fragment's handler, empties the
 * IM cache and then logs the user out from the fragment's activity, in that order.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.OnPositiveClickListener;
import com.welmerex.util.AppUtils;

class ClearCacheListener implements OnPositiveClickListener {
	final MorePadFragment fragment;
	
	ClearCacheListener(MorePadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPositiveClick(View v) {
		fragment.getHandler().sendEmptyMessage(2);
		ImManager.getInstance().clearCache();
		AppUtils.logout(fragment.activity);
	}

}
