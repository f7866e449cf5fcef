/*
 * On any click, opens the user's feedback list by passing a new FeedbackMinePadFragment to the
 * fragment's showDetailFragment.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

class FeedbackPadClickListener implements View.OnClickListener {
    final FeedbackPadFragment fragment;

    FeedbackPadClickListener(FeedbackPadFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.showDetailFragment(FeedbackMinePadFragment.newInstance());
    }
}
