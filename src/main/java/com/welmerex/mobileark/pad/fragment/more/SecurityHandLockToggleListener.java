/*
 * Toggles the gesture lock on the security screen. Turning it on opens a WatchDogPadFragment with
 * openHandLock set and the security fragment as its callback, so the flag is not stored on this
 * path. Turning it off updates the switch image, hides the modify row, stores false and hides
 * offline login.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.view.View;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.gzcentaline.mcoaark.R;

class SecurityHandLockToggleListener implements View.OnClickListener {
	final SecurityPadFragment fragment;
	
	SecurityHandLockToggleListener(SecurityPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (!fragment.lockManager.getBoolean("isOpenHandLock", false)) {
            BasePadFragment f = new WatchDogPadFragment();
            Bundle args = new Bundle();
            args.putBoolean("openHandLock", true);
            f.setArguments(args);
            f.setCallback((BundleConsumer) fragment);
            fragment.showDetailFragment(f);
		} else {
			fragment.gestureSwitch.setImageResource(R.drawable.mobark_off);
			fragment.gestureModifyLayout.setVisibility(View.GONE);
			fragment.lockManager.putBoolean("isOpenHandLock", false);
			// The lock service is stopped only when the MDM agent reports the device as unmanaged.
			// On managed devices it keeps running.
			if (!MAEngineManager.getInstance().getMdmAgent().isDeviceManaged()) {
				fragment.activity.stopService(fragment.lockIntent);
            }
            fragment.setOfflineLoginVisible(false);
         }
	}

}
