package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.GroupNameDialog;

class CancelDialogClickListener implements View.OnClickListener {

  final ConfirmClickListener2 owner;

  final GroupNameDialog dialog;

  CancelDialogClickListener(ConfirmClickListener2 owner, GroupNameDialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // Clears the members gathered by the confirm tap, so the next confirm starts from an empty
    // list.
    owner.activity.resultList.clear();
    dialog.dismiss();
  }
}
