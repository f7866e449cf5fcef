/*
 * Reacts to result messages for the add-contact pad screen by switching on msg.what and acting on
 * the AddContactActivityPad it holds. Every case except 1056 dismisses pad.contactFilter. Cases
 * 1056 and 1058 re-fetch contacts by an account@ecid key and send the result to pad.uiHandler.
 * Cases 1057, 1059, 1061 and 10017 show a short toast. Cases 1054, 1060, 1061, and 10016 when it
 * carries a group payload, finish the activity. Codes that no case names are ignored.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.fragment.contact.ContactsFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Holds the activity so each case can reach its dialog, managers and result state; as a Handler
 * built with the no-argument constructor, it runs messages on the looper of the thread that
 * created it.
 */
class AddContactResultHandler extends Handler {
    final AddContactActivityPad pad;
    
    AddContactResultHandler(AddContactActivityPad pad) {
        this.pad = pad;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1054:
                pad.contactFilter.dismiss();
                // All contacts are copied into pad.selectedContacts before finishing; needRefresh
                // is a static field, so the flag outlives this activity.
                pad.selectedContacts = pad.contactManager.getAllContacts();
                ContactsFragment.needRefresh = true;
                pad.finish();
                break;
            case 1056:
                // The key joins account and ecid with '@', so account "u1" and ecid "e9" give
                // "u1@e9".
                pad.contactManager.fetchByName(pad.personInfo.getAccount() + '@'
                        + pad.settingInfo.getEcid(), pad.uiHandler);
                break;
            case 1057:
                pad.contactFilter.dismiss();
                // The error label is joined to msg.obj by string concatenation, so a null obj is
                // shown as the text "null".
                Toast.makeText(pad, AppUtils
                        .getString2(R.string.contact_common_add_error)
                        + msg.obj,
                        Toast.LENGTH_SHORT).show();
                break;
            case 1058:
                // Same fetch as 1056, but here the dialog is also dismissed once the fetch has
                // been requested.
                pad.contactManager.fetchByName(pad.personInfo.getAccount() + '@'
                        + pad.settingInfo.getEcid(), pad.uiHandler);
                pad.contactFilter.dismiss();
                break;
            case 1059:
                // 删除联系人失败
                Toast.makeText(pad, AppUtils
                        .getString2(R.string.contact_dele_contact_error),
                        Toast.LENGTH_SHORT).show();
                pad.contactFilter.dismiss();
                break;
            case 1060:
                // 成功
                pad.setResult(Activity.RESULT_OK);
                pad.contactFilter.dismiss();
                pad.finish();
                break;
            case 1061:
                pad.contactFilter.dismiss();
                Toast.makeText(pad,
                        AppUtils.getString2(R.string.contact_get_imgroup_erro_text),
                        Toast.LENGTH_SHORT).show();
                pad.finish();
                break;
            case 10016:
                
                pad.contactFilter.dismiss();
                // The sync call uses the same account@ecid key and uiHandler, and runs whatever
                // type msg.obj turns out to be.
                pad.contactManager.onSyncNoop(pad.personInfo.getAccount() + '@'
                        + pad.settingInfo.getEcid(), pad.uiHandler, false);
                
                // Only an IMGroupInfo payload builds a chat result and finishes; any other obj
                // leaves the screen open after the sync call.
                if (msg.obj instanceof IMGroupInfo) {
                    IMGroupInfo groupInfo = (IMGroupInfo) msg.obj;
                    Intent intent = new Intent();
                    intent.setClass(pad, MessageChatActivity.class);
                    // When currentDetail is null, an empty account string is passed in place of
                    // its im_account.
                    GoMessageChatActivityInfo info = new GoMessageChatActivityInfo(
                            true,
                            "ContactsFragment",
                            pad.currentDetail != null ? pad.currentDetail.im_account : "",
                            groupInfo.name, groupInfo.im_groupid);
                    Intent mIntent = new Intent();
                    // The caller reads the chat info from the extra keyed
                    // "GoMessageChatActivityInfo" on the result intent.
                    mIntent.putExtra("GoMessageChatActivityInfo", info);
                    pad.setResult(Activity.RESULT_OK, mIntent);
                    pad.finish();
                }
                
                break;
            case 10017:
                pad.contactFilter.dismiss();
                // 操作失败
                Toast.makeText(pad,
                        AppUtils.getString2(R.string.contact_add_group_error)
                                + msg.obj,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
