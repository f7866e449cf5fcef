/*
 * Handles the submit tap. It does nothing while a progress indicator shows; otherwise it posts
 * message 20004 when isInputValid passes, and it hides the keyboard whether the input was valid or
 * not.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

import com.welmerex.util.KeyboardUtils;

/**
 * AppCommentPadFragment中，为提交按钮设置的OnClickListener子类，监听提交按钮
 * 点击事件，根据输入内容执行提交动作。
 */
class AppCommentSubmitClickListener implements View.OnClickListener {
    final AppCommentPadFragment fragment;

    AppCommentSubmitClickListener(AppCommentPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isProgressShowing())
            return;

        if (fragment.isInputValid()) {
            fragment.getHandler().sendEmptyMessage(20004);
        }
        KeyboardUtils.hideKeyboard(fragment.commentInput);
    }
}
