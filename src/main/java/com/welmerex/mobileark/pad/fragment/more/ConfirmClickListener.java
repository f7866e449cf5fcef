package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.gzcentaline.mcoaark.R;

import org.apache.commons.lang.StringUtils;

/**
 * Confirm button of the pad password change: checks the three fields in order and sends the
 * change (message 1) when all are filled and the new pair match.
 */
class ConfirmClickListener implements View.OnClickListener {
    final SecurityPwdPadFragment fragment;

    ConfirmClickListener(SecurityPwdPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isProgressShowing()) {
            return;
        }
        String oldPwd = fragment.oldPwdEdit.getText().toString();
        String newPwd = fragment.newPwdEdit.getText().toString();
        String queryPwd = fragment.queryPwdEdit.getText().toString();
        if (StringUtils.isEmpty(oldPwd)) {
            fragment.showToastRes(R.string.more_pwd_old_null);
            fragment.oldPwdEdit.requestFocus();
        } else if (StringUtils.isEmpty(newPwd)) {
            fragment.showToastRes(R.string.more_pwd_new_null);
            fragment.newPwdEdit.requestFocus();
        } else if (StringUtils.isEmpty(queryPwd)) {
            fragment.showToastRes(R.string.more_pwd_query_null);
            fragment.queryPwdEdit.requestFocus();
        } else if (!newPwd.equals(queryPwd)) {
            fragment.showToastRes(R.string.more_pwd_query_equal);
        } else {
            fragment.getHandler().sendEmptyMessage(1);
        }
    }
}
