/*
 * Forwards each checkbox change to the fragment's toggleSelection with the row's item and the new
 * checked state. getView detaches it while setting the state from code, so only user toggles and
 * performClick calls reach it.
 */
package com.welmerex.mobileark.pad.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.welmerex.util.LogUtil;

class ItemCheckChangeListener implements OnCheckedChangeListener {
    final EnterpriseShareAdapter adapter;
    final Object item;
    ItemCheckChangeListener(EnterpriseShareAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.log("state:"+buttonView.isChecked());
        adapter.fragment.toggleSelection(item, buttonView.isChecked());
    }

}
