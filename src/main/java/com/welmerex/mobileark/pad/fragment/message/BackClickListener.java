/*
 * Click listener that leaves an IMSelectReplyFragment through its popBackStackSafe method and
 * changes no other fragment state.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final IMSelectReplyFragment outerFragment;

    BackClickListener(final IMSelectReplyFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        outerFragment.popBackStackSafe();
    }
}
