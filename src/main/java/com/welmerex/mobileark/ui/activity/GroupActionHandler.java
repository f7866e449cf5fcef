/*
 * Reacts to the outcome codes of group and contact requests made from StartGroupChatActivity. Most
 * cases close the loading dialog and then either finish the activity or show an error toast with
 * message.obj appended. Cases 1056 and 1058 fetch the list again into orgHandler, and 10016 opens
 * the chat of a newly created group. Every case except 1056 and 10014 uses loadingDialog without a
 * null check; ConfirmClickListener creates it before sending its requests.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.fragment.contact.ContactsFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class GroupActionHandler extends Handler
{
  final StartGroupChatActivity activity;

  GroupActionHandler(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1054:
      this.activity.loadingDialog.dismiss();
      ContactsFragment.needRefresh = true;
      this.activity.finish();
      break;
    case 1056:
      // 1056 leaves the loading dialog shown while the new fetch runs, whereas 1058 starts the
      // fetch and dismisses it at once.
      this.activity.contactManager.fetchByName(this.activity.personInfo.getAccount() + "@" + this.activity.oaSetInfo.getEcid(), this.activity.orgHandler);
      break;
    case 1057:
      this.activity.loadingDialog.dismiss();
      Toast.makeText(this.activity, AppUtils.getString(R.string.contact_common_add_error) + message.obj, Toast.LENGTH_SHORT).show();
      break;
    case 1058:
      this.activity.contactManager.fetchByName(this.activity.personInfo.getAccount() + "@" + this.activity.oaSetInfo.getEcid(), this.activity.orgHandler);
      this.activity.loadingDialog.dismiss();
      break;
    case 1059:
      this.activity.loadingDialog.dismiss();
      Toast.makeText(this.activity, AppUtils.getString(R.string.mobark_dele_fail) + message.obj, Toast.LENGTH_SHORT).show();
      break;
    case 1060:
      // 1060 is the only case that returns RESULT_OK to the caller.
      this.activity.setResult(Activity.RESULT_OK);
      this.activity.loadingDialog.dismiss();
      this.activity.finish();
      break;
    case 1061:
      this.activity.loadingDialog.dismiss();
      Toast.makeText(this.activity, AppUtils.getString(R.string.contact_get_imgroup_erro_text), Toast.LENGTH_SHORT).show();
      this.activity.finish();
      break;
    case 10014:
      // 10014 only shows a toast; the loading dialog stays up and the activity stays open.
      this.activity.showToast(AppUtils.getString(R.string.contact_add_group_mem_error) + message.obj);
      break;
    case 10016:
      this.activity.loadingDialog.dismiss();
      // the group was created: open its chat
      if (message.obj instanceof GetIMGroupResponse.IMGroupInfo)
      {
        GetIMGroupResponse.IMGroupInfo groupInfo = (GetIMGroupResponse.IMGroupInfo)message.obj;
        Intent intent = new Intent();
        intent.setClass(this.activity, MessageChatActivity.class);
        // Without myDetailInfo the chat opens with an empty own IM account; the group name and id
        // come from the response.
        GoMessageChatActivityInfo chatInfo = new GoMessageChatActivityInfo(true, "ContactsFragment", this.activity.myDetailInfo != null ? this.activity.myDetailInfo.im_account : "", groupInfo.name, groupInfo.im_groupid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgChatInfo", chatInfo);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        this.activity.finish();
      }
      // When obj is not an IMGroupInfo, only the dialog is dismissed and the activity stays open.
      break;
    case 10017:
      this.activity.loadingDialog.dismiss();
      Toast.makeText(this.activity, AppUtils.getString(R.string.contact_add_group_error) + message.obj, Toast.LENGTH_SHORT).show();
      break;
    default:
      break;
    }
  }
}
