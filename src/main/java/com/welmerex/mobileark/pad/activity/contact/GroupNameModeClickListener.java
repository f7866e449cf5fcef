/*
 * Puts the group-creation form into group mode: it sets the group-name hint, sets pad.isReady to
 * false, selects the group tab and deselects the discussion tab.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.View;

import com.gzcentaline.mcoaark.R;

class GroupNameModeClickListener implements View.OnClickListener {
    final AddContactActivityPad pad;
    
    GroupNameModeClickListener(AddContactActivityPad pad) {
        this.pad = pad;
    }
    
    @Override
    public void onClick(View v) {
        pad.groupNameInput.setHint(R.string.contact_transform_group_name);
        pad.isReady = false;
        pad.groupTextView.setSelected(true);
        pad.discussGroupTextView.setSelected(false);
    }
}
