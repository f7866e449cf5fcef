/*
 * Passes a row checkbox change on to the activity's selection. Each bound row gets its own
 * instance that carries its item, and the new state is read back from the button.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.widget.CompoundButton;

import com.welmerex.util.LogUtil;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DocumentFolderAdapter adapter;
    final Object item;

    CheckChangeListener(DocumentFolderAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        LogUtil.debug("state:" + buttonView.isChecked());
        adapter.activity.toggleSelection(item, buttonView.isChecked());
    }
}
