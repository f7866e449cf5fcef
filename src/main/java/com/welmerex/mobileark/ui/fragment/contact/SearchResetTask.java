/*
 * Delayed task posted by SearchMyFriendClickListener that hides the fragment's add overlay, calls
 * setDefaultBack(true) and restores the navbar add icon, reaching the fragment through the
 * listener's field.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;

import com.gzcentaline.mcoaark.R;

class SearchResetTask implements Runnable {
    final SearchMyFriendClickListener owner;

    SearchResetTask(SearchMyFriendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.bigLayout.setVisibility(View.INVISIBLE);
        this.owner.fragment.setDefaultBack(true);
        this.owner.fragment.mobark_img_second.setImageResource(R.drawable.mobark_navbar_add_selector);
    }
}
