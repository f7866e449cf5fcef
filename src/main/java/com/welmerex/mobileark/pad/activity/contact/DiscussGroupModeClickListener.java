/*
 * Puts the group-creation form into discussion-group mode: it sets the name hint, sets pad.isReady
 * to true, selects the discussion tab and deselects the group tab.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.View;

import com.gzcentaline.mcoaark.R;

class DiscussGroupModeClickListener implements View.OnClickListener {
    final AddContactActivityPad pad;
    
    DiscussGroupModeClickListener(AddContactActivityPad pad) {
        this.pad = pad;
    }
    
    @Override
    public void onClick(View v) {
        pad.groupNameInput.setHint(R.string.contact_add_discuss_group_name);
        pad.isReady = true;
        pad.discussGroupTextView.setSelected(true);
        pad.groupTextView.setSelected(false);
    }
}
