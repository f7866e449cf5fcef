/*
 * Click handler that pops the top entry of the test fragment's back stack through its fragment
 * manager.
 */
package com.welmerex.mobileark.pad;

import android.view.View;

class TestBackClickListener implements View.OnClickListener {
    final TestFragment fragment;

    TestBackClickListener(final TestFragment testFragment) {
        this.fragment = testFragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.getFragmentManager().popBackStack();
    }

}
