/*
 * Starts phone validation from the security page, passing the bind-title string and the mode key
 * "phone_modify" to PhoneValidateActivity.start.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import com.welmerex.mobileark.ui.activity.PhoneValidateActivity;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class PhoneBindClickListener implements View.OnClickListener {

    final SecuritySettingActivity activity;

    PhoneBindClickListener(SecuritySettingActivity securitySettingActivity) {
        this.activity = securitySettingActivity;
    }

    @Override
    public void onClick(View v) {
        // The title is read from resources at click time.
        PhoneValidateActivity.start(activity,
                AppUtils.getString(R.string.more_phone_bind_title3), "phone_modify");
    }
}
