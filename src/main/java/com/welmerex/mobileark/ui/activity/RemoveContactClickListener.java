/*
 * Removes one selected contact by its tag. The chip view with that tag is taken out of
 * selectedLayout, and the tag is dropped from selectedIds and selectedContacts. The count label is
 * then redrawn as "(n)".
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class RemoveContactClickListener implements View.OnClickListener {

  final AddContactActivity activity;
  final String tag;

  RemoveContactClickListener(AddContactActivity activity, String tag) {
    this.activity = activity;
    this.tag = tag;
  }

  @Override public void onClick(View v) {
    activity.selectedLayout.removeView(activity.selectedLayout.findViewWithTag(tag));
    activity.selectedIds.remove(tag);
    activity.selectedContacts.remove(tag);
    // The count is read after removal, so with 3 ids selected the label shows "(2)".
    activity.contactNum.setText("(" + activity.selectedIds.size() + ")");
    activity.contactNum.invalidate();
  }
}
