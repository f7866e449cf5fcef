/*
 * Shows a new SysMsgPadFragment in the detail pane and highlights the tapped row. Taps that arrive
 * while the fragment is not added are ignored, so no replacement runs on a detached fragment.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class SysMsgClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    SysMsgClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isAdded()) {
            return;
        }
        SysMsgPadFragment messagePad = new SysMsgPadFragment();
        fragment.replaceDetailFragment(messagePad);
        fragment.selectItemView(v);
    }
}
