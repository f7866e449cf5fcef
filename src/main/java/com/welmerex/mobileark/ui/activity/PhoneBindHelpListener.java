/*
 * Negative-button callback for a dialog on the phone binding screen. It calls UpdateFlow.goHome
 * with the activity's self context and does not finish the activity.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnNegativeClickListener;
import com.welmerex.util.UpdateFlow;

class PhoneBindHelpListener implements OnNegativeClickListener {
    final PhoneBindActivity activity;

    PhoneBindHelpListener(PhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegativeClick(View v) {
        // 进入后台
        UpdateFlow.goHome(activity.self);
    }

}
