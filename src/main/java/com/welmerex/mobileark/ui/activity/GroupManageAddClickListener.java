/*
 * Opens a dialog with a text field for naming a new friend group. Cancel goes to
 * GroupNameCancelListener, and OK goes to AddGroupNameConfirmListener, which reads the builder's
 * editText.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class GroupManageAddClickListener implements View.OnClickListener {
    final GroupManageActivity activity;
    
    GroupManageAddClickListener(GroupManageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // When closeOpenItem returns false, the tap stops here and no dialog is opened.
        if (!activity.groupAdapter.closeOpenItem()) {
            return;
        }
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(AppUtils.getString(R.string.mobark_group_manage_add_group));
        builder.setEditText(true,null);
        builder.setShowIcon(false);
        builder.setNegativeButtonText(AppUtils.getString(R.string.cancel), 
            new GroupNameCancelListener(this))
            .setPositiveButtonText(AppUtils.getString(R.string.mobileark_ok_string),
                new AddGroupNameConfirmListener(this, builder))
            .build2().show();
    }
}
