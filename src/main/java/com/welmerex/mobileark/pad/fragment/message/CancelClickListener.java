/*
 * Cancel listener that leaves an IMSelectReplyFragment through popBackStackSafe without
 * dispatching any result bundle.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final IMSelectReplyFragment outerFragment;

    CancelClickListener(final IMSelectReplyFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        outerFragment.popBackStackSafe();
    }
}
