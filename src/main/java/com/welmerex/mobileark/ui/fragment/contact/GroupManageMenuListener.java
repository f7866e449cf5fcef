/*
 * Callback for the group menu popup: whatever index is selected, it dismisses the popup and opens
 * GroupManageActivity, so every menu entry leads to the same screen.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;

import com.welmerex.mobileark.ui.activity.GroupManageActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;

class GroupManageMenuListener implements ItemIndexCallback {
    final ContactsFragment fragment;

    GroupManageMenuListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int index) {
        this.fragment.menuPopup.dismiss();
        Intent intent = new Intent(this.fragment.mActivity, GroupManageActivity.class);
        this.fragment.startActivity(intent);
    }
}
