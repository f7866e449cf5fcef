package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.im.connect.YuntxFlags;

/**
 * Opens the no-network tip only while YuntxFlags.enabledC (network broken) is set; otherwise the tap does nothing.
 */
class NoNetTipClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    NoNetTipClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (YuntxFlags.enabledC) {
            PadNoNetTipFragment tipFragment = new PadNoNetTipFragment();
            fragment.showDetailFragment(tipFragment);
        }
    }
}
