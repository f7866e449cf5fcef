package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

class ModifyInfoSaveClickListener implements View.OnClickListener {

    final ModifyPersonInfoActivity activity;

    ModifyInfoSaveClickListener(ModifyPersonInfoActivity modifyActivity) {
        this.activity = modifyActivity;
    }

    @Override
    public void onClick(View v) {
        // Message 100 is sent only when no wait dialog is showing and isValueChanged() returns
        // true.
        if (!activity.isWaitDialogShowing() && activity.isValueChanged()) {
            activity.getHandler().sendEmptyMessage(100);
        }
    }
}
