/*
 * Opens a dialog with a text field for naming a new friend group, with no icon shown. Cancel is
 * handled by DialogDismissListener. OK is handled by GroupNameConfirmListener, which is given the
 * same DialogBuilder instance that is built and shown here.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

class AddFriendGroupClickListener implements View.OnClickListener {

  final AddFriendActivity activity;

  AddFriendGroupClickListener(AddFriendActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    final DialogBuilder dialog = new DialogBuilder(activity);
    dialog.setTitle(activity.getResources().getString(
        com.gzcentaline.mcoaark.R.string.mobark_add_friend_group_text));
    dialog.setEditText(true, null);
    dialog.setShowIcon(false);
    dialog.setNegativeButtonText(activity.getResources().getString(R.string.contact_cancel),
        new DialogDismissListener(this))
        .setPositiveButtonText(activity.getResources().getString(R.string.mobileark_ok_string),
            new GroupNameConfirmListener(this, dialog))
        .build2()
        .show();
  }
}
