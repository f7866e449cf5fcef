/*
 * Click listener for fragment-based screens that dismisses the progress dialog before finishing
 * the activity, matching BaseActivityFinishListener for the fragment base class.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class BaseFragmentFinishListener implements android.view.View.OnClickListener {

    final BaseFragmentActivity activity;

    BaseFragmentFinishListener(BaseFragmentActivity basefragmentactivity)
    {
        activity = basefragmentactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.dismissProgressDialog();
        activity.finish();
    }
}
