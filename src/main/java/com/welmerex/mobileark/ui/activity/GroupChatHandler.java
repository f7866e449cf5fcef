/*
 * Maps result codes from group and contact requests, given by msg.what, onto
 * GroupChatFriendActivity. Depending on the code it dismisses pickerDialog, shows a toast with
 * msg.obj appended, fetches contacts again by account@ecid, or finishes with result code 4. Codes
 * not listed are ignored.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.fragment.contact.ContactsFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class GroupChatHandler extends Handler {
    final GroupChatFriendActivity activity;
    
    GroupChatHandler(GroupChatFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1054:
            activity.pickerDialog.dismiss();
            // Marks ContactsFragment for refresh before this screen finishes.
            ContactsFragment.needRefresh = true;
            activity.setResult(4);
            activity.finish();
            break;
        case 1056:
            // The lookup key is the user's account joined to the settings' ecid with "@", and the
            // reply goes to clickHandler.
            activity.contactManager.fetchByName(activity.personInfo
                    .getAccount()
                    + "@" + activity.settingInfo.getEcid(),
                    activity.clickHandler);
            break;
        case 1057:
            activity.pickerDialog.dismiss();
            Toast.makeText(
                    activity,
                    AppUtils.getString(R.string.contact_common_add_error)
                            + msg.obj, Toast.LENGTH_SHORT).show();
            break;
        case 1058:
            activity.contactManager.fetchByName(activity.personInfo
                    .getAccount()
                    + "@" + activity.settingInfo.getEcid(),
                    activity.clickHandler);
            activity.pickerDialog.dismiss();
            break;
        case 1059:
            activity.pickerDialog.dismiss();
            Toast.makeText(
                    activity,
                    AppUtils.getString(R.string.mobark_dele_fail)
                            + msg.obj, Toast.LENGTH_SHORT).show();
            break;
        case 1060:
            activity.setResult(Activity.RESULT_OK);
            activity.pickerDialog.dismiss();
            activity.setResult(4);
            activity.finish();
            break;
        case 1061:
            activity.pickerDialog.dismiss();
            Toast.makeText(
                    activity,
                    AppUtils.getString(R.string.contact_get_imgroup_erro_text),
                    Toast.LENGTH_SHORT).show();
            activity.setResult(4);
            activity.finish();
            break;
        case 10014:
            // Unlike most other error cases, this one shows the toast without dismissing
            // pickerDialog.
            activity.showToast(AppUtils.getString(
                    R.string.contact_add_group_mem_error) + msg.obj);
            break;
        case 10016:
            activity.pickerDialog.dismiss();
            // Only an IMGroupInfo payload opens the chat. Any other payload just leaves the dialog
            // dismissed. The chat info carries the user's im_account, or "" when selfInfo is null,
            // plus the group's name and im_groupid, serialized under "msgChatInfo".
            if (msg.obj instanceof IMGroupInfo) {
                IMGroupInfo info = (IMGroupInfo) msg.obj;
                Intent intent = new Intent();
                intent.setClass(activity, MessageChatActivity.class);
                GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(
                        true, "ContactsFragment", activity.selfInfo != null ?
                            activity.selfInfo.im_account : "", info.name, info.im_groupid);
                Bundle bundle = new Bundle();
                bundle.putSerializable("msgChatInfo", msgChatInfo);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.setResult(4);
                activity.finish();
            }
            break;
        case 10017:
            activity.pickerDialog.dismiss();
            Toast.makeText(
                    activity,
                    AppUtils.getString(R.string.contact_add_group_error)
                            + msg.obj, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
