/*
 * Creates an IM group from the GroupNameDialog that ConfirmClickListener opens. It copies the
 * dialog's isDiscussion flag to the activity, shows the loading dialog and works out a group name.
 * It then passes the selected members' IM accounts and names to ImManager.createGroup, with
 * replies going to orgHandler. For the "personal" launch type, the preselected members are added
 * to selectedList for this call only and removed afterwards.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.GroupNameDialog;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.AppUtils;
import com.welmerex.util.PageTitles;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class StartGroupChatCreateGroupClickListener
  implements View.OnClickListener
{
  final ConfirmClickListener confirmListener;
  final GroupNameDialog dialog;
  final EditText nameInput;
  /**
   * In ConfirmClickListener, the one place this listener is built, dialogRef is the same dialog
   * object as dialog.
   */
  final GroupNameDialog dialogRef;

  StartGroupChatCreateGroupClickListener(ConfirmClickListener confirmListener, GroupNameDialog dialog, EditText nameInput, GroupNameDialog dialogRef)
  {
    this.confirmListener = confirmListener;
    this.dialog = dialog;
    this.nameInput = nameInput;
    this.dialogRef = dialogRef;
  }

  @Override
  public void onClick(View view)
  {
    // The dialog's isDiscussion flag picks the kind of group passed to createGroup.
    this.confirmListener.activity.isContactsMode = this.dialog.isDiscussion;
    // the preselected members join the new group only for the duration of this call
    if ("personal".equals(this.confirmListener.activity.launchType))
    {
      for (EnterDetailInfo info : (ArrayList<EnterDetailInfo>)this.confirmListener.activity.defaultSelected)
        this.confirmListener.activity.selectedList.add(info);
    }
    // loadingDialog is not null-checked here; ConfirmClickListener creates it before it opens the
    // name dialog.
    this.confirmListener.activity.loadingDialog.showMessage(AppUtils.getString(R.string.contact_add_group_dialog));
    StringBuffer buffer = new StringBuffer();
    String name = this.nameInput.getText().toString().trim();
    MobileArkUAAAgent.getInstance(this.confirmListener.activity).onEvent("MP_GROUP_CREATE", PageTitles.groupCreateLabel, "StartGroupChatActivity");
    if (TextUtils.isEmpty(name))
    {
      // no name entered: build one from the member names
      if ((this.confirmListener.activity.myDetailInfo != null) && (!TextUtils.isEmpty(this.confirmListener.activity.myDetailInfo.mName)) && (buffer.indexOf(this.confirmListener.activity.myDetailInfo.mName) < 0))
      {
        buffer.append(this.confirmListener.activity.myDetailInfo.mName);
        if ((this.confirmListener.activity.selectedList != null) && (this.confirmListener.activity.selectedList.size() > 0))
          buffer.append("、");
      }
      for (int index = 0; index < this.confirmListener.activity.selectedList.size(); index++)
      {
        String memberName = ((EnterDetailInfo)this.confirmListener.activity.selectedList.get(index)).mName;
        // Member names are only added when the own name is known, so without myDetailInfo or its
        // mName the group name stays empty.
        if ((this.confirmListener.activity.myDetailInfo != null) && (!TextUtils.isEmpty(this.confirmListener.activity.myDetailInfo.mName)))
        {
          if ((this.confirmListener.activity.selectedList.size() != 0) && (index != this.confirmListener.activity.selectedList.size() - 1))
            buffer.append(memberName + "、");
          else
            buffer.append(memberName);
        }
      }
      if ((this.confirmListener.activity.myDetailInfo != null) && (!TextUtils.isEmpty(this.confirmListener.activity.myDetailInfo.mName)) && (buffer.indexOf(this.confirmListener.activity.myDetailInfo.mName) < 0))
        buffer.append("、" + this.confirmListener.activity.myDetailInfo.mName);
      name = buffer.toString();
    }
    // Names over 50 characters are cut to their first 30 plus "...", so a 60-character name
    // becomes 33 characters; names of 50 or fewer pass unchanged.
    String groupName = name.length() > 50 ? name.substring(0, 30) + "..." : name;
    // Both arrays follow selectedList order, so accounts[i] and names[i] describe the same member.
    String[] accounts = new String[this.confirmListener.activity.selectedList.size()];
    String[] names = new String[this.confirmListener.activity.selectedList.size()];
    for (int i = 0; i < this.confirmListener.activity.selectedList.size(); i++)
      if (i < accounts.length)
      {
        accounts[i] = ((EnterDetailInfo)this.confirmListener.activity.selectedList.get(i)).im_account;
        names[i] = ((EnterDetailInfo)this.confirmListener.activity.selectedList.get(i)).mName;
      }
    ImManager.getInstance().createGroup(groupName, "", 1, 1, this.confirmListener.activity.isContactsMode, 1, accounts, this.confirmListener.activity.orgHandler, names);
    if ("personal".equals(this.confirmListener.activity.launchType))
    {
      // Removing by equality undoes the additions made above, so a later confirm starts again from
      // the user's own picks.
      for (EnterDetailInfo info : (ArrayList<EnterDetailInfo>)this.confirmListener.activity.defaultSelected)
        this.confirmListener.activity.selectedList.remove(info);
    }
    // The name dialog closes right after the request is sent, while the loading dialog stays
    // shown.
    this.dialogRef.dismiss();
  }
}
