/*
 * Opens the rename dialog of GroupListAdapter for the tapped row position.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupManagePadActivity activity;

    GroupItemClickListener(GroupManagePadActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.activity.groupAdapter.showRenameDialog(i);
    }
}
