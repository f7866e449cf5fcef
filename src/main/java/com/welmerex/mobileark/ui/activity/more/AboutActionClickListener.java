/*
 * Forwards a click on the About page to the page's Handler as empty message 4096, so that Handler
 * does all the work.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

// 点击交由页面的 Handler 处理
class AboutActionClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutActionClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        activity.getHandler().sendEmptyMessage(4096);
    }
}
