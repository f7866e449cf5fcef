/*
 * Long presses on friend tree rows open the group menu popup, anchored to the pressed row and
 * given its width, but only when that row's item is a root node. It returns true for every row, so
 * the long press is always consumed.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.view.View;
import android.widget.AdapterView;

class ContactRowLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactsFragment fragment;

    ContactRowLongClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.friendAdapter.getItemAt(position).isRoot()) {
            this.fragment.menuPopup.showGroupMenu(view, view.getWidth());
        }
        return true;
    }
}
