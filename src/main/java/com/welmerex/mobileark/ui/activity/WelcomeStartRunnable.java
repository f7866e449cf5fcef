/*
 * A Runnable that only calls the welcome activity's toLoginActivity when run.
 */
package com.welmerex.mobileark.ui.activity;

class WelcomeStartRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeStartRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.toLoginActivity();
    }
}
