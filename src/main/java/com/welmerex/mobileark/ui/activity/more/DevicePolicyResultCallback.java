/*
 * Receives the outcome of the device policy update started by DevicePolicyUpdateListener and
 * reports it as a toast on the security settings page.
 */
package com.welmerex.mobileark.ui.activity.more;

import com.welmerex.mobiark.mdm.CallBackListener;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

class DevicePolicyResultCallback implements CallBackListener {

    final DevicePolicyUpdateListener owner;

    DevicePolicyResultCallback(DevicePolicyUpdateListener owner) {
        this.owner = owner;
    }

    @Override
    public void doAction() {
    }

    @Override
    public void resultCode(String code) {
        // Code "0" shows the reload-success text and "1" the reload-fail text; a null, empty or
        // any other code shows nothing.
        if (StringUtils.isNotEmpty(code)) {
            if ("0".equals(code)) {
                owner.activity.showToast(AppUtils
                        .getString(R.string.more_reload_success));
            } else if ("1".equals(code)) {
                owner.activity.showToast(AppUtils
                        .getString(R.string.more_reload_fail));
            }
        }
    }
}
