/*
 * Opens SearchAllActivity, then performs a long click on the list view for the current mode:
 * structureList in classic mode, otherwise structureTagList. The long click goes to the list view
 * itself, not to any row, so its effect depends on the long-click listener set on that view.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.SearchAllActivity;

class SearchAllClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    SearchAllClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.mActivity, SearchAllActivity.class));
        if (this.fragment.useClassicList) {
            this.fragment.structureList.performLongClick();
        } else {
            this.fragment.structureTagList.performLongClick();
        }
    }
}
