package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

/**
 * The confirm image of the server settings opened before login: saves valid input and closes the
 * screen, back to where it was opened.
 */
class ServerExBackClickListener implements View.OnClickListener {
    final ServerPadFragmentEx fragment;

    ServerExBackClickListener(ServerPadFragmentEx fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isProgressShowing() && fragment.validateInput()) {
            fragment.saveSettings();
            fragment.activity.finish();
        }
    }
}
