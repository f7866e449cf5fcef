/*
 * OK-button callback for a dialog from the widget package. Pressing OK finishes the personal info
 * activity passed to the constructor.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOkClickListener;

class CloseDialogListener implements OnOkClickListener {
    final PersonalInfoActivity activity;

    CloseDialogListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOkClick(View view) {
        activity.finish();
    }
}
