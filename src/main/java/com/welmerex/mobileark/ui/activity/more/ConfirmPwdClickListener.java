/*
 * Shows the app's own keyboard popup for the confirm-password field on click, anchored on the
 * activity's content layout.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import com.welmerex.util.KeyboardPopup;

//确认新密码键盘弹出
class ConfirmPwdClickListener implements View.OnClickListener {

    final PwdModifyActivity activity;

    ConfirmPwdClickListener(PwdModifyActivity pwdModifyActivity) {
        this.activity = pwdModifyActivity;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new popup bound to the confirm-password input.
        KeyboardPopup keyboardPopup = new KeyboardPopup(activity.selfActivity,
                activity.confirmPasswordInput);
        keyboardPopup.show(activity.contentLayout, "", "");
    }
}
