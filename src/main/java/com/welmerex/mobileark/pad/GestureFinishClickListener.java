/*
 * Finishes the GesturePadActivity. It sets RESULT_OK first only when the hand-lock toggle is
 * unchecked; otherwise the result is left as it was.
 */
package com.welmerex.mobileark.pad;

import android.app.Activity;
import android.view.View;

class GestureFinishClickListener implements View.OnClickListener {

    final GesturePadActivity activity;

    GestureFinishClickListener(GesturePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.openHandPwToggle.isChecked()) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();

    }

}
