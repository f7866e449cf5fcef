/*
 * Shows the app's keyboard popup for the new-password field on click, anchored on the content
 * layout.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import com.welmerex.util.KeyboardPopup;

//新密码键盘弹出
class NewPwdClickListener implements View.OnClickListener {

    final PwdModifyActivity activity;

    NewPwdClickListener(PwdModifyActivity pwdModifyActivity) {
        this.activity = pwdModifyActivity;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new popup tied to the new-password input.
        KeyboardPopup keyboardPopup = new KeyboardPopup(activity.selfActivity,
                activity.newPasswordInput);
        keyboardPopup.show(activity.contentLayout, "", "");
    }
}
