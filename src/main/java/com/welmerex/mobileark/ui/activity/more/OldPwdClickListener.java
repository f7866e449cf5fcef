/*
 * Shows the app's keyboard popup for the old-password field on click, anchored on the content
 * layout.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import com.welmerex.util.KeyboardPopup;

// 老密码键盘弹出
class OldPwdClickListener implements View.OnClickListener {

    final PwdModifyActivity activity;

    OldPwdClickListener(PwdModifyActivity pwdModifyActivity) {
        this.activity = pwdModifyActivity;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new popup bound to the old-password input.
        KeyboardPopup keyboardPopup = new KeyboardPopup(activity.selfActivity,
                activity.oldPasswordInput);
        keyboardPopup.show(activity.contentLayout, "", "");
    }
}
