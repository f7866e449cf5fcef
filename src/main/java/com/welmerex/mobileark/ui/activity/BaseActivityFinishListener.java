/*
 * Click listener that dismisses the base activity's dialogs and then finishes it, so no dialog
 * stays attached to a closing window.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class BaseActivityFinishListener implements android.view.View.OnClickListener {

    final BaseActivity activity;

    BaseActivityFinishListener(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.dismissDialogs();
        activity.finish();
    }
}
