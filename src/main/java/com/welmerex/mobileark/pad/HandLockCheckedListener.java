/*
 * Checked-change listener that sets the activity's hand-lock toggle back to checked whenever the
 * watched button becomes unchecked.
 */
package com.welmerex.mobileark.pad;

import android.widget.CompoundButton;

class HandLockCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final GesturePadActivity activity;

    HandLockCheckedListener(GesturePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            activity.openHandPwToggle.setChecked(true);
        }

    }

}
