/*
 * Tells the shared StoreManager when an activity becomes visible or hidden, so every subclass
 * reports foreground and background transitions.
 */
package com.welmerex.rtc.ui;

import android.support.v4.app.FragmentActivity;

import com.welmerex.rtc.service.store.StoreManager;

public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onStart() {
        try {
            // Any exception, including a NullPointerException when instance is null, is swallowed
            // so the lifecycle call below still runs.
            StoreManager.instance.onAppForeground();
        } catch (Exception e) {
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            StoreManager.instance.onAppBackground();
        } catch (Exception e) {
        }
        super.onStop();
    }

}
