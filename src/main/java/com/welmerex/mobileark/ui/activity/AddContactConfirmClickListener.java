/*
 * Handles the confirm tap on the add-contact screen. It turns the activity's selection into
 * EnterDetailInfo entries in resultList. Then, depending on activity.type, it opens a group-name
 * dialog, returns the list to the caller, or submits it through syncManager. All state is read
 * from and written to fields of the AddContactActivity it holds. For the group and personal types
 * the work continues in AddContactCreateGroupClickListener, which is wired to the dialog's confirm
 * button here.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.widget.GroupNameDialog;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.welmerex.util.AppUtils;

class AddContactConfirmClickListener implements View.OnClickListener {

  final AddContactActivity activity;

  AddContactConfirmClickListener(AddContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Nothing counts as selected only when both the id list and the counter are zero; the user
    // then gets a toast and nothing is built.
    if ((activity.selectedIds.size() == 0)
        && (activity.selectedCount == 0)) {
      Toast.makeText(activity,
          AppUtils.getString2(com.gzcentaline.mcoaark.R.string.contact_not_add_contact),
          Toast.LENGTH_SHORT).show();
    } else {
      // The loading dialog is created on first use and kept on the activity, so
      // AddContactCreateGroupClickListener and the contactFre branch below can call showMessage on
      // it.
      if (activity.loadingDialog == null) {
        activity.loadingDialog = new LoadingDialog2(activity);
      }
      if ("group".equals(activity.type)
          || "personal".equals(activity.type)
          || "imgrouppersonal".equals(activity.type)) {
        for (int i = 0; i < activity.selectedIds.size(); i++) {
          // With ContactConfig.isDirty set, each entry is built from the selectedAccounts row at
          // the same position (index 0 id, 1 IM account, 2 name); otherwise syncManager looks the
          // id up.
          if (ContactConfig.isDirty) {
            activity.detailInfo = new EnterDetailInfo();
            // Ids beyond the end of selectedAccounts are skipped, so 3 ids with 2 account rows add
            // only 2 entries.
            if (activity.selectedAccounts.size() <= i) {
              continue;
            }
            activity.detailInfo.mID = activity.selectedAccounts.get(i)[0];
            activity.detailInfo.im_account = activity.selectedAccounts.get(i)[1];
            activity.detailInfo.mName = activity.selectedAccounts.get(i)[2];
          } else {
            activity.detailInfo =
                activity.syncManager.getEnterDetail(activity.selectedIds.get(i));
          }

          // detailInfo stays set to the last entry handled, and AddContactCreateGroupClickListener
          // reads it when building a default group name.
          activity.resultList.add(activity.detailInfo);
        }

        final GroupNameDialog dialog = new GroupNameDialog(activity);
        Button confirmButton = dialog.submitButton;
        Button cancelButton = dialog.cancelButton;
        EditText contentEdit = dialog.contentEdit;
        cancelButton.setOnClickListener(new CancelDialogClickListener(this, dialog));

        // For imgrouppersonal the dialog is built but not shown; the list is returned to the
        // caller further down instead.
        if (!"imgrouppersonal".equals(activity.type)) {
          dialog.show();
        }

        confirmButton.setOnClickListener(
            new AddContactCreateGroupClickListener(this, dialog, contentEdit, dialog));
      } else if ("contactFre".equals(activity.type)) {
        // contactFre accepts at most 150 ids; with 151 a toast appears and the method returns
        // before anything is added or sent.
        if (activity.selectedIds.size() > 150) {
          Toast.makeText(activity,
              AppUtils.getString2(com.gzcentaline.mcoaark.R.string.contact_common_add_maxnum),
              Toast.LENGTH_SHORT).show();
          return;
        } else {
          activity.loadingDialog.showMessage(
              AppUtils.getString2(com.gzcentaline.mcoaark.R.string.contact_add_group_dialog));
          // Only the id is filled in each entry for this type.
          for (int i = 0; i < activity.selectedIds.size(); i++) {
            EnterDetailInfo info = new EnterDetailInfo();
            info.mID = activity.selectedIds.get(i);
            activity.resultList.add(info);
          }
        }
      }

      // Hands resultList back under "addFrenContacts" to the activity that started this screen,
      // then closes it.
      if ("imgrouppersonal".equals(activity.type)) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addFrenContacts", activity.resultList);
        intent.putExtras(bundle);
        intent.putExtra("imgroupnewname", "imgroupnewname");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
      } else if ("contactFre".equals(activity.type)) {
        // Submit the selected contacts, the result arrives through the handler
        if ((activity.selectedIds.size() == 0)
            && (activity.selectedCount != 0)) {
          // When no ids are picked but selectedCount is nonzero, the activity's contactList is
          // uploaded in place of resultList; both calls key the request by account + "@" + ecid.
          activity.syncManager.uploadListFor(
              activity.personInfo.getAccount() + "@" + activity.setInfo.getEcid(),
              activity.contactList, activity.infoHandler);
        } else {
          activity.syncManager.submitList(
              activity.personInfo.getAccount() + "@" + activity.setInfo.getEcid(),
              activity.resultList, activity.infoHandler);
        }
      }
    }
  }
}
