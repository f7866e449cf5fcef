package com.welmerex.mobileark.ui.activity;

import android.view.View;

/**
 * Finishes the transform screen when clicked. No result is set first.
 */
class CloseClickListener3 implements View.OnClickListener {
    final TransformInfoActivity activity;

    CloseClickListener3(TransformInfoActivity transformInfoActivity) {
        activity = transformInfoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
