/*
 * Click handler that closes the personal info screen by finishing the activity given at
 * construction, whichever view was tapped.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    CloseClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
