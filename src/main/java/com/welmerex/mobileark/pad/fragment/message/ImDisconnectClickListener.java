package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.im.connect.YuntxFlags;
import com.welmerex.im.manager.ImManager;

/**
 * Disconnects IM on request: flag A (logged in elsewhere) is cleared before logout, then the network banner is
 * hidden.
 */
class ImDisconnectClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    ImDisconnectClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        YuntxFlags.enabledA = false;
        ImManager.getInstance().logout();
        fragment.showNetworkBanner(false, "", false);
    }
}
