/*
 * Handles status messages for AddContactActivity on the Looper of the thread that constructs it.
 * Each what code leads to one reaction: closing the loading dialog, showing a toast, starting a
 * contact lookup, opening a chat, or finishing the activity. It reads and writes the activity's
 * package-visible fields directly, so those fields and the dialog must exist before any message
 * arrives. Unknown codes are ignored.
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

final class AddContactHandler extends Handler {
    
    AddContactHandler(AddContactActivity addcontactactivity) {
        super();
        activity = addcontactactivity;
    }

    
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Reloads the activity's contact list from syncManager and sets the static
            // ContactsFragment.needRefresh flag before closing the page.
            case 1054:
                activity.loadingDialog.dismiss();
                activity.contactList = activity.syncManager.getAllContacts();
                ContactsFragment.needRefresh = true;
                activity.finish();
                break;

            // Looks the person up by "account@ecid": for account "li" and ecid "88" the name is
            // "li@88". The reply goes to infoHandler, and the loading dialog stays up.
            case 1056:

                activity.syncManager.fetchByName((new StringBuilder())
                        .append(activity.personInfo.getAccount()).append("@")
                        .append(activity.setInfo.getEcid()).toString(),
                        activity.infoHandler);
                break;

            // StringBuilder.append writes "null" when message.obj is null, so in that case the
            // toast ends with that word.
            case 1057:
                activity.loadingDialog.dismiss();
                Toast.makeText(
                    activity,
                    (new StringBuilder())
                        .append(
                            AppUtils.getString2(R.string.contact_common_add_error))
                        .append(message.obj).toString(), Toast.LENGTH_SHORT).show();
                break;

            // Same lookup as 1056, except that the loading dialog is closed right after the
            // request is sent.
            case 1058:
                activity.syncManager.fetchByName((new StringBuilder())
                        .append(activity.personInfo.getAccount()).append("@")
                        .append(activity.setInfo.getEcid()).toString(),
                        activity.infoHandler);
                activity.loadingDialog.dismiss();
                break;
            case 1060:
                // RESULT_OK is set before finishing so the caller sees success.
                activity.setResult(Activity.RESULT_OK);
                activity.loadingDialog.dismiss();
                activity.finish();
                break;

            // Shows the group error and finishes without setting a result code, unlike 1060.
            case 1061:
                activity.loadingDialog.dismiss();
                Toast.makeText(
                    activity,
                    AppUtils
                        .getString2(R.string.contact_get_imgroup_erro_text),
                    Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 10016:
                activity.loadingDialog.dismiss();
                // Only an IMGroupInfo payload opens the chat. Any other obj just closes the dialog
                // and leaves the page open.
                if (message.obj instanceof GetIMGroupResponse.IMGroupInfo) {
                    GetIMGroupResponse.IMGroupInfo imGroupInfo = (GetIMGroupResponse.IMGroupInfo)message.obj;
                    Intent intent = new Intent();
                    intent.setClass(activity, MessageChatActivity.class);
                    // A null detailInfo yields an empty IM account rather than failing.
                    GoMessageChatActivityInfo msgChatInfo = new GoMessageChatActivityInfo(
                        true,
                        "ContactsFragment",
                    		activity.detailInfo == null ?
                    				"" : activity.detailInfo.im_account,
                        imGroupInfo.name,
                        imGroupInfo.im_groupid);
                    Bundle extra = new Bundle();
                    extra.putSerializable("msgChatInfo", msgChatInfo);                    
                    intent.putExtras(extra);                   
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            // Clears the activity's resultList before the error toast. The page stays open.
            case 10017:
                activity.loadingDialog.dismiss();
                activity.resultList.clear();
                Toast.makeText(
                    activity,
                    (new StringBuilder())
                        .append(
                            AppUtils
                                .getString2(R.string.contact_add_group_error))
                        .append(message.obj).toString(), Toast.LENGTH_SHORT).show();
                break;
            // Unlike the other error cases, this one leaves the loading dialog as it is and shows
            // its text through the activity's showToast.
            case 10014:
                activity.showToast(AppUtils
                    .getString2(R.string.contact_add_group_mem_error)
                    + message.obj);
                break;
            default:
                break;
        }
    }

    
    private final AddContactActivity activity;
}
