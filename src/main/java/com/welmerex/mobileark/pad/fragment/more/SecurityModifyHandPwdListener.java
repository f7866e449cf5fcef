/*
 * Opens a WatchDogPadFragment with the modifyHandPw argument in the detail area and registers the
 * security fragment as its callback.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.view.View;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;

class SecurityModifyHandPwdListener implements View.OnClickListener {
	final SecurityPadFragment fragment;
	
	SecurityModifyHandPwdListener(SecurityPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		BasePadFragment f = new WatchDogPadFragment();
        Bundle args = new Bundle();
        args.putBoolean("modifyHandPw", true);
        f.setArguments(args);
        // This cast needs SecurityPadFragment to implement BundleConsumer; otherwise the click
        // throws ClassCastException.
        f.setCallback((BundleConsumer) fragment);
        fragment.showDetailFragment(f);
	}

}
