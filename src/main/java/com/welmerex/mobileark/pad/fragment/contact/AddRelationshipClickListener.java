/*
 * On each click, replaces the contact screen's detail area with a new add-relationship pane,
 * passing it no arguments.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class AddRelationshipClickListener implements View.OnClickListener {
    final ContactPadFragment fragment;

    AddRelationshipClickListener(ContactPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AddRelationshipPadFragment detailFragment = new AddRelationshipPadFragment();
        fragment.replaceDetailFragment(detailFragment);
    }
}
