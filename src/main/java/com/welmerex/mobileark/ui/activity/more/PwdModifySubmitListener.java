/*
 * Validates the password change form before submitting: clicks are ignored while a wait dialog
 * shows; otherwise it reads the three fields and posts message 1 to the Handler only when every
 * check passes.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

// 提交按钮监听器
class PwdModifySubmitListener implements View.OnClickListener {

    final PwdModifyActivity activity;

    PwdModifySubmitListener(PwdModifyActivity pwdModifyActivity) {
        this.activity = pwdModifyActivity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isWaitDialogShowing()) {
            String oldPwd = activity.oldPasswordInput.getText()
                    .toString();
            String newPwd = activity.newPasswordInput.getText()
                    .toString();
            String confirmPwd = activity.confirmPasswordInput
                    .getText().toString();

            // Checks run in order and stop at the first failure: old empty, new empty, confirm
            // empty, then mismatch; each empty case also moves focus to its field.
            if (StringUtils.isEmpty(oldPwd)) {
                activity.showToast(R.string.more_pwd_old_null);
                activity.oldPasswordInput.requestFocus();
            } else if (StringUtils.isEmpty(newPwd)) {
                activity.showToast(R.string.more_pwd_new_null);
                activity.newPasswordInput.requestFocus();
            } else if (StringUtils.isEmpty(confirmPwd)) {
                activity.showToast(R.string.more_pwd_query_null);
                activity.confirmPasswordInput.requestFocus();
            } else if (!newPwd.equals(confirmPwd)) {
                // The match is exact and case-sensitive, so "Abc1" against "abc1" fails here, and
                // no field gets focus.
                activity.showToast(R.string.more_pwd_query_equal);
            } else {
                activity.getHandler().sendEmptyMessage(1);
            }
        }
    }
}
