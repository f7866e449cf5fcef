/*
 * Click listener that finishes the TransformInfoActivity it was built with on any click.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class TransformInfoCloseClickListener implements View.OnClickListener {
    final TransformInfoActivity activity;

    TransformInfoCloseClickListener(TransformInfoActivity transformInfoActivity) {
        activity = transformInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
