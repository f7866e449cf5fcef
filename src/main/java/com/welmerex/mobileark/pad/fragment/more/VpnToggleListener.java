package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;
import android.widget.CompoundButton;

/**
 * VPN on shows the VPN detail rows and hides the server check button; off swaps them back.
 */
class VpnToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ServerPadFragment fragment;

    VpnToggleListener(ServerPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.vpnDetailLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        fragment.netButton.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
