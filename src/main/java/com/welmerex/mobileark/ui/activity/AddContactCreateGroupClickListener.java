/*
 * Runs when the group-name dialog's confirm button is tapped. It finalises the member list, works
 * out a group name and asks ImManager to create the group, with the reply going to the activity's
 * infoHandler. It depends on the resultList and detailInfo that AddContactConfirmClickListener
 * filled before showing the dialog. Only the group and personal types reach createGroup; for other
 * types the tap just shows the loading message and stores the dialog's discussion flag.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.widget.GroupNameDialog;
import com.welmerex.util.AppUtils;
import com.welmerex.util.PageTitles;

class AddContactCreateGroupClickListener implements View.OnClickListener {

  final AddContactConfirmClickListener owner;

  final GroupNameDialog dialog;

  final EditText nameInput;

  /**
   * The caller passes the same dialog for both dialog fields; this one is dismissed once the
   * request is sent.
   */
  final GroupNameDialog dialog2;

  AddContactCreateGroupClickListener(AddContactConfirmClickListener owner, GroupNameDialog dialog, EditText nameInput,
      GroupNameDialog dialog2) {
    this.owner = owner;
    this.dialog = dialog;
    this.nameInput = nameInput;
    this.dialog2 = dialog2;
  }

  @Override
  public void onClick(View v) {
    owner.activity.loadingDialog.showMessage(
        AppUtils.getString2(com.gzcentaline.mcoaark.R.string.contact_add_group_dialog));

    // isDiscussion reaches createGroup through isFirstLoad.
    owner.activity.isLoaded = dialog.isDiscussion;
    StringBuffer sb = new StringBuffer();
    String name = nameInput.getText().toString().trim();
    MobileArkUAAAgent.getInstance(owner.activity)
        .onEvent("MP_GROUP_CREATE", PageTitles.statLabel12,
            "AddContactActivity");
    if ("group".equals(owner.activity.type)
        || "personal".equals(owner.activity.type)) {

      // For personal, the contact that came in the start intent under "EnterDetailInfo" is added
      // as an extra member.
      if ("personal".equals(owner.activity.type)) {
        owner.activity.resultList.add(
            (EnterDetailInfo) owner.activity.startIntent.getSerializableExtra(
                "EnterDetailInfo"));
      }

      // Without an entered name, build one from the members' names
      if (TextUtils.isEmpty(name)) {

        // Names are joined with "、". Each block below runs only when detailInfo has a non-empty
        // name, so without one the built name stays empty.
        if (owner.activity.detailInfo != null
            && !TextUtils.isEmpty(owner.activity.detailInfo.mName)) {
          if (sb.indexOf(owner.activity.detailInfo.mName) < 0) {
            sb.append(owner.activity.detailInfo.mName);
            if (null != owner.activity.resultList && owner.activity.resultList.size() > 0) {
              sb.append("、");
            }
          }
        }

        for (int i = 0; i < owner.activity.resultList.size(); i++) {
          String value = owner.activity.resultList.get(i).mName;
          if (owner.activity.detailInfo != null
              && !TextUtils.isEmpty(owner.activity.detailInfo.mName)) {
            if (owner.activity.resultList.size() != 0 && i != (owner.activity.resultList.size() - 1)) {
              sb.append(value + "、");
            } else {
              sb.append(value);
            }
          }
        }

        // detailInfo's name is appended at the end only if it is not already in the text.
        if (owner.activity.detailInfo != null
            && !TextUtils.isEmpty(owner.activity.detailInfo.mName)) {
          if (sb.indexOf(owner.activity.detailInfo.mName) < 0) {
            sb.append("、" + owner.activity.detailInfo.mName);
          }
        }

        name = sb.toString();
      }
      // A name over 50 characters is cut to its first 30 plus "...", so a 60-character name
      // becomes 33 characters.
      if (name.length() > 50) {
        name = name.substring(0, 30) + "...";
      }
      // members and firends are parallel arrays: index k holds the IM account and the name of
      // resultList entry k.
      String[] members = new String[owner.activity.resultList.size()];
      String[] firends = new String[owner.activity.resultList.size()];
      for (int k = 0; k < owner.activity.resultList.size(); k++) {
        if (k < members.length) {
          members[k] = owner.activity.resultList.get(k).im_account;
          firends[k] = owner.activity.resultList.get(k).mName;
        }
      }
      ImManager.getInstance()
          .createGroup(name, "", 1, 1, owner.activity.isLoaded,
              1, members, owner.activity.infoHandler, firends);
      // The dialog closes right after the request is sent, before any reply reaches infoHandler.
      dialog2.dismiss();
    }
  }
}
