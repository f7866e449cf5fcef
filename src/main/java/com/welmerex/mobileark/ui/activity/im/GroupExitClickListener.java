/*
 * Handles the exit button on IMGroupInfoActivity. It first leaves member-delete mode, then shows a
 * non-cancelable confirm dialog. The exit prompt is wired to ExitGroupConfirmListener; the
 * delete-and-exit prompt is wired to DeleteGroupConfirmListener.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.Gravity;
import android.view.View;

import com.welmerex.im.manager.ImManager;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class GroupExitClickListener implements View.OnClickListener {
  final IMGroupInfoActivity activity;

  GroupExitClickListener(IMGroupInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.adapter.isDeletable()) {
      activity.adapter.setDeletable(false);
    }
    // The exit prompt is shown when the user is not the owner, or when useAltBackend is false and
    // isdiscuss equals NOT_DISCUSS. For example, an owner with useAltBackend true always gets
    // delete-and-exit.
    if ((!ImManager.useAltBackend
        && GroupInfo.NOT_DISCUSS.equals(activity.groupInfo.isdiscuss))|| !activity.isOwner) {
      new DialogBuilder(activity).setCancelable(false)
          .setMessageGravity(Gravity.CENTER)
          .setMessage(AppUtils.getString2(R.string.im_dialog_exitgroup))
          .setPositiveButtonText(AppUtils.getString2(R.string.im_dialog_ensure), new ExitGroupConfirmListener(this))
          .setNegativeButtonText(AppUtils.getString2(R.string.im_dialog_cancle), new ExitDialogCancelListener(this))
          .build2().show();
    } else {
      new DialogBuilder(activity).setCancelable(false)
          .setMessageGravity(Gravity.CENTER)
          .setMessage(AppUtils.getString2(R.string.im_dialog_delandexitgroup))
          .setPositiveButtonText(AppUtils.getString2(R.string.im_dialog_ensure),
              new DeleteGroupConfirmListener(this))
          .setNegativeButtonText(AppUtils.getString2(R.string.im_dialog_cancle), new DeleteDialogCancelListener(this))
          .build2().show();
    }
  }
}
