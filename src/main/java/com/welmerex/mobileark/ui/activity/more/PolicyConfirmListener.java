/*
 * Handles the security page's confirmation sheet: choosing entry 0 posts message 1 to the
 * activity's Handler and hides the sheet.
 */
package com.welmerex.mobileark.ui.activity.more;

import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.OnIndexChangeListener;

class PolicyConfirmListener implements OnIndexChangeListener {

    final SecuritySettingActivity activity;

    final ActionSheetDialog dialog;

    PolicyConfirmListener(SecuritySettingActivity securitySettingActivity,
            ActionSheetDialog sheetDialog) {
        this.activity = securitySettingActivity;
        this.dialog = sheetDialog;
    }

    @Override
    public void onIndexChange(int index) {
        // Any other index does nothing and leaves the sheet open.
        if (index == 0) {
            activity.getHandler().sendEmptyMessage(1);
            dialog.hideSheet();
        }
    }
}
