/*
 * Shows the RemindUndoPadFragment page in the detail pane, creating it on the first tap and
 * reusing fragment.remindFragment afterwards, then highlights the tapped row.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class RemindClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    RemindClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.remindFragment == null) {
            fragment.remindFragment = new RemindUndoPadFragment();
        }
        fragment.replaceDetailFragment(fragment.remindFragment);
        fragment.selectItemView(v);
    }
}
