/*
 * Sends the request chosen on the add-friend screen when confirm is tapped. The wait dialog is
 * shown first, and each request replies to the activity's handler. The start intent decides which
 * request is made. It is a request with remark when "accorreject" is true, a move between friend
 * groups when fromWhere equals "moveFriend" in any letter case, and a new add request otherwise.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.im.friend.FriendRequestManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

class AddFriendConfirmClickListener implements View.OnClickListener {

  final AddFriendActivity activity;

  AddFriendConfirmClickListener(AddFriendActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    PersonInfo p = Global.getInstance().getPersonInfo();
    OaSetInfo o = Global.getInstance().getSettinfo();
    activity.showWaitDialog();
    if (activity.getIntent() != null && activity.getIntent()
        .getBooleanExtra("accorreject", false)) {
      // In this case the username comes from the intent, not from personInfo.
      String username =
          activity.getIntent().getStringExtra("accorrejectusername");
      FriendRequestManager.getInstance(activity.getApplicationContext())
          .sendAddRequestWithRemark(activity.handler, username, activity.selectedTypeId,
              activity.checkMessage);
    } else if (activity.getIntent() != null && "moveFriend".equalsIgnoreCase(
        activity.getIntent().getStringExtra("fromWhere"))) {
      String userName = activity.personInfo.username;
      // The stored friend entry supplies the friend id and its current type id, so the update
      // moves it from tmp.typeid to selectedTypeId.
      GetMyFriendResponse.FriendInfo tmp = ContactSyncManager.getInstance().getFriendDetail(userName);
      ContactSyncManager.getInstance()
          .requestUpdate(activity.handler, p.getAccount().toLowerCase() + "@" + o.getEcid(),
              tmp.friendid, activity.selectedTypeId, tmp.typeid);
    } else {
      // A null or empty selectedTypeId is sent as "", so no friend group is passed.
      FriendRequestManager.getInstance(activity.getApplicationContext())
          .sendAddRequestWithFlags(activity.handler, activity.personInfo.username,
              TextUtils.isEmpty(activity.selectedTypeId) ? "" : activity.selectedTypeId,
              activity.checkMessage, activity.personInfo.im_account);
    }
  }
}
