/*
 * Receives the result of a device policy update. It shows a success toast for "0" and a failure
 * toast for "1".
 */
package com.welmerex.mobileark.pad.fragment.more;

import com.welmerex.mobiark.mdm.CallBackListener;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

class SecurityPolicyCallback implements CallBackListener {
	final SecurityUpdatePolicyListener owner;
	
	SecurityPolicyCallback(SecurityUpdatePolicyListener owner) {
		this.owner = owner;
	}

	@Override
	public void doAction() {
		
	}

	@Override
	public void resultCode(String resultStr) {
		// Null, empty or any other result code shows nothing, and doAction has no body.
		if (StringUtils.isNotEmpty(resultStr)) {
            if ("0".equals(resultStr)) {
            	owner.fragment.showToastRes(R.string.more_reload_success);
            } else if ("1".equals(resultStr)) {
            	owner.fragment.showToastRes(R.string.more_reload_fail);
            }
        }
	}
	
}
