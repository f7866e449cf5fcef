/*
 * Handler that forwards every message unchanged to BaseActivity.handleMessage, so the activity's
 * own method holds all message logic.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {

    final BaseActivity activity;

    BaseActivityHandler(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.handleMessage(msg);
    }
}
