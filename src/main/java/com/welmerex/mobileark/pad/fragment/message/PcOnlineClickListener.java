/*
 * Shows a new PcOnlineFragment in the detail pane on every tap and highlights the row; unlike the
 * channel and remind pages, nothing is cached.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class PcOnlineClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    PcOnlineClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PcOnlineFragment pcFragment = new PcOnlineFragment();
        fragment.replaceDetailFragment(pcFragment);
        fragment.selectItemView(v);
    }
}
