package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

/**
 * OK in the server settings title: saves valid input. A changed setting ends the session
 * (message 130: VPN logout, then log out to the login screen); an unchanged one closes the pane.
 */
class TitleOkClickListener implements View.OnClickListener {
    final ServerPadFragment fragment;

    TitleOkClickListener(ServerPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isProgressShowing() || !fragment.validateInput()) {
            return;
        }
        if (fragment.saveSettings()) {
            fragment.getHandler().sendEmptyMessage(130);
        } else {
            fragment.popBackStackSafe();
        }
    }
}
