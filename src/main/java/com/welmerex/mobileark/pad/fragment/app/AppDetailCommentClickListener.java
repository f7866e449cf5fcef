/*
 * Opens the comment page for the detail fragment's current appInfo. The detail fragment is set as
 * the new comment fragment's callback before that fragment is shown, so the link is in place when
 * the page appears.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

/**
 * AppDetailPadFragment中，为按钮设置的OnClickListener子类，监听按钮
 * 点击事件，根据选择打开应用评价片段。
 */
class AppDetailCommentClickListener implements View.OnClickListener {
    final AppDetailPadFragment fragment;

    AppDetailCommentClickListener(AppDetailPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppCommentPadFragment commentFragment = AppCommentPadFragment
                .newInstance(fragment.appInfo);
        // The detail page takes the posted comment back through restoreState.
        commentFragment.setCallback(fragment);
        fragment.showDetailFragment(commentFragment);
    }
}
