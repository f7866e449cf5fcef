/*
 * Closes the add overlay when the view this listener is attached to is tapped, restoring default
 * back handling and the navbar add icon. It does nothing when bigLayout is null or not currently
 * shown, so repeated taps change nothing.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;

import com.gzcentaline.mcoaark.R;

class OverlayHideClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    OverlayHideClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.bigLayout != null && this.fragment.bigLayout.isShown()) {
            this.fragment.setDefaultBack(true);
            this.fragment.bigLayout.setVisibility(View.INVISIBLE);
            this.fragment.mobark_img_second.setImageResource(R.drawable.mobark_navbar_add_selector);
        }
    }
}
