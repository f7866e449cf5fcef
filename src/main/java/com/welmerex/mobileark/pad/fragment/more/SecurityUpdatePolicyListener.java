/*
 * On choice, asks the MDM agent to update the device policy. The SecurityPolicyCallback it passes
 * reaches the fragment through this listener to show the result toast.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.mobileark.export.MAEngineManager;
import com.welmerex.mobileark.ui.widget.ChoiceCallback;

class SecurityUpdatePolicyListener implements ChoiceCallback {
	final SecurityPadFragment fragment;
	
	SecurityUpdatePolicyListener(SecurityPadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onChoose(View v) {
		MAEngineManager.getInstance().getMdmAgent().updateDevicePolicy(new SecurityPolicyCallback(this));
    }

}
