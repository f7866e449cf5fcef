/*
 * OK-button callback for PersonalInfoHandler's no-permission dialog in the 1107 branch. It
 * finishes the handler's activity and so closes the screen.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOkClickListener;

class FinishDialogListener implements OnOkClickListener {
    final PersonalInfoHandler holder;

    FinishDialogListener(PersonalInfoHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onOkClick(View view) {
        holder.activity.finish();
    }
}
