/*
 * Handles the confirm button of StartGroupChatActivity. After two checks on the selection size,
 * launchType picks one of three paths. "imgrouppersonal" hands the selection back to the caller
 * and finishes. "contactFre" submits contacts to contactManager, with replies going to orgHandler.
 * Every other type opens a GroupNameDialog whose buttons get DismissDialogClickListener and
 * StartGroupChatCreateGroupClickListener.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.mobileark.ui.widget.GroupNameDialog;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class ConfirmClickListener
  implements View.OnClickListener
{
  final StartGroupChatActivity activity;

  ConfirmClickListener(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // An empty selection is rejected except for "contactFre", which treats it as "add all friends"
    // further down.
    if ((this.activity.selectedList.size() == 0) && (!"contactFre".equals(this.activity.launchType)))
    {
      Toast.makeText(this.activity, AppUtils.getString(R.string.contact_not_add_contact), Toast.LENGTH_SHORT).show();
    }
    else if (this.activity.selectedList.size() > this.activity.maxSelectCount - this.activity.defaultSelected.size())
    {
      Toast.makeText(this.activity, AppUtils.getString(R.string.contact_common_add_maxnum), Toast.LENGTH_SHORT).show();
    }
    else if ("imgrouppersonal".equals(this.activity.launchType))
    {
      Intent intent = new Intent();
      // Members go back through the static field.
      StartGroupChatActivity.selectedMembers = this.activity.selectedList;
      intent.putExtra("imgroupnewname", "imgroupnewname");
      this.activity.setResult(Activity.RESULT_OK, intent);
      this.activity.finish();
    }
    else
    {
      // Created once and reused by later confirms and by StartGroupChatCreateGroupClickListener, which expects
      // it to exist.
      if (this.activity.loadingDialog == null)
        this.activity.loadingDialog = new LoadingDialog2(this.activity);
      if ("contactFre".equals(this.activity.launchType))
      {
        if ((this.activity.selectedList != null) && (this.activity.selectedList.size() == 0))
        {
          // nothing selected: add all friends
          ArrayList friends = new ArrayList();
          // ContactConfig.isDirty picks which contactManager list supplies the friends; both
          // branches replace the empty ArrayList created above.
          if (ContactConfig.isDirty)
            friends = this.activity.contactManager.getFriendList();
          else
            friends = this.activity.contactManager.getFriendsAll();
          if ((friends != null) && (friends.size() != 0))
          {
            this.activity.loadingDialog.showMessage(AppUtils.getString(R.string.contact_add_group_dialog));
            // The owner key is the account joined to the ecid with "@", so account "a" and ecid
            // "7" give "a@7"; replies arrive on orgHandler while the loading dialog stays shown.
            this.activity.contactManager.submitList(this.activity.personInfo.getAccount() + "@" + this.activity.oaSetInfo.getEcid(), friends, this.activity.orgHandler);
          }
          else
          {
            Toast.makeText(this.activity, R.string.contact_not_add_contact, Toast.LENGTH_SHORT).show();
          }
        }
        else
        {
          this.activity.loadingDialog.showMessage(AppUtils.getString(R.string.contact_add_group_dialog));
          this.activity.contactManager.submitList(this.activity.personInfo.getAccount() + "@" + this.activity.oaSetInfo.getEcid(), this.activity.selectedList, this.activity.orgHandler);
        }
      }
      else
      {
        // The dialog's field and buttons are wired after show(), and both listeners receive this
        // listener as their way to reach the activity.
        GroupNameDialog dialog = new GroupNameDialog(this.activity);
        Button confirmButton = dialog.submitButton;
        Button cancelButton = dialog.cancelButton;
        EditText nameInput = dialog.contentEdit;
        dialog.show();
        cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
        confirmButton.setOnClickListener(new StartGroupChatCreateGroupClickListener(this, dialog, nameInput, dialog));
      }
    }
  }
}
