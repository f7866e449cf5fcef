package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

/**
 * The confirm image of the attribute editor: saves (message 100) when the value changed.
 */
class UserInfoBackClickListener implements View.OnClickListener {
    final UserInfoModifyPadFragment fragment;

    UserInfoBackClickListener(UserInfoModifyPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isProgressShowing() && fragment.selectRightLayout()) {
            fragment.getHandler().sendEmptyMessage(100);
        }
    }
}
