/*
 * Opens the add-group dialog, which has a title, an editable text field and no icon. Its cancel
 * and confirm buttons go to DialogCancelListener and GroupNameConfirmListener, which reach the
 * activity through this listener's activity field.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

class AddGroupClickListener implements View.OnClickListener {
    final GroupManagePadActivity activity;

    AddGroupClickListener(GroupManagePadActivity managePadActivity) {
        activity = managePadActivity;

    }

    @Override
    public void onClick(View view) {
        // The dialog is built only when closeOpenItem() returns true; on false the tap does
        // nothing.
        if (this.activity.groupAdapter.closeOpenItem()) {
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setTitle(AppUtils.getString2(R.string.mobark_group_manage_add_group));
            builder.setEditText(true, null);
            builder.setShowIcon(false);
            builder.setNegativeButtonText(AppUtils.getString2(R.string.cancel), new DialogCancelListener(this)).setPositiveButtonText(AppUtils.getString2(R.string.mobileark_ok_string), new GroupNameConfirmListener(this, builder)).build2().show();
        }

    }
}
