/*
 * Receives login broadcasts whose actions are the app package name plus ".contactloginok" or
 * ".contactloginfail", and acts only while the failure or reload layout is visible. On success, it
 * forwards the sync manager's current login status to the fragment's loginHandler as the message's
 * what value. On failure, it shows the structure list for the current mode, hides both layouts and
 * makes the reload button clickable again.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.widget.ContactSyncManager;

class LoginStatusReceiver extends BroadcastReceiver {
    final ContactsFragment fragment;

    LoginStatusReceiver(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(this.fragment.mActivity.getApplicationContext().getPackageName() + ".contactloginok")) {
            // Nothing is sent when loginHandler is null, so the layouts stay as they are.
            if ((this.fragment.loadFailLayout.getVisibility() == View.VISIBLE || this.fragment.reloadDialogLayout.getVisibility() == View.VISIBLE) && this.fragment.loginHandler != null) {
                this.fragment.loginHandler.sendEmptyMessage(ContactSyncManager.getInstance().getLoginStatus());
            }
        } else if (intent.getAction().equals(this.fragment.mActivity.getApplicationContext().getPackageName() + ".contactloginfail") && (this.fragment.loadFailLayout.getVisibility() == View.VISIBLE || this.fragment.reloadDialogLayout.getVisibility() == View.VISIBLE)) {
            if (this.fragment.useClassicList) {
                this.fragment.structureList.setVisibility(View.VISIBLE);
            } else {
                this.fragment.structureTagList.setVisibility(View.VISIBLE);
            }
            this.fragment.reloadBtn.setClickable(true);
            this.fragment.loadFailLayout.setVisibility(View.GONE);
            this.fragment.reloadDialogLayout.setVisibility(View.GONE);
        }
    }
}
