/*
 * Countdown for the phone binding screen that reports through the activity's handler. Each tick
 * posts message 10003 with the remaining seconds as text, and the finish posts 10004.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.CountDownTimer;
import android.os.Message;

class PhoneBindCountDownTimer extends CountDownTimer {
    final PhoneBindActivity activity;

    PhoneBindCountDownTimer(PhoneBindActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.getHandler().sendEmptyMessage(10004);
    }

    @Override
    public void onTick(long l) {
        Message msg = activity.getHandler().obtainMessage();
        msg.what = 10003;
        // Integer division truncates, so 59400 ms remaining becomes "59s".
        msg.obj = l / 1000L + "s";
        activity.getHandler().sendMessage(msg);
    }
}
