/*
 * Flips the ark_offlinelogin device setting between "true" and "false" and updates the switch
 * image to match.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

class SecurityOfflineLoginToggleListener implements View.OnClickListener {
	final SecurityPadFragment fragment;
	
	SecurityOfflineLoginToggleListener(SecurityPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// A missing setting counts as "true", so the first tap turns offline login off. Any stored
		// value other than "true" counts as off and is switched to "true".
		String offlineLogin = DeviceUtil.getSetting(fragment.activity, "ark_offlinelogin", "true");
        if ("true".equals(offlineLogin)) {
        	DeviceUtil.putSetting(fragment.activity, "ark_offlinelogin", "false");
        	fragment.offlineLoginSwitch.setImageResource(R.drawable.mobark_off);
        } else {
        	DeviceUtil.putSetting(fragment.activity, "ark_offlinelogin", "true");
        	fragment.offlineLoginSwitch.setImageResource(R.drawable.mobark_on);
        }
	}

}
