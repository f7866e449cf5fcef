/*
 * Turns results posted by the contact and IM managers into UI actions on ContactsListActivity.
 * Most success codes dismiss the loading dialog, set result code 4 and finish. Most failure codes
 * dismiss the dialog and show a toast with msg.obj appended to the error text. Codes 1056 and 1058
 * start a re-fetch by owner account, with updateHandler as the callback.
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

// 消息处理器，用于处理接口回调后的业务逻辑
class ContactsListMessageHandler extends Handler {
	final ContactsListActivity	activity;

	ContactsListMessageHandler(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {

			// Raises the static ContactsFragment.needRefresh flag before closing with result 4.
			case 1054: {
				activity.dialog.dismiss();
				ContactsFragment.needRefresh = true;
				activity.setResult(4);
				activity.finish();
				break;
			}

			case 1056:
				// The group owner is sent as "account@ecid". The reloaded frequent contacts
				// arrive as 1054 on updateHandler.
				activity.imManager.fetchByName(
						activity.personInfo.getAccount() + "@" + activity.settingInfo.getEcid(),
						activity.updateHandler);
				break;

			case 1057: {
				activity.dialog.dismiss();
				Toast.makeText(activity,
						AppUtils.getString2(R.string.contact_common_add_error) + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// Unlike 1056, this also dismisses the dialog right after starting the re-fetch.
			case 1058:
				activity.imManager.fetchByName(
						activity.personInfo.getAccount() + "@" + activity.settingInfo.getEcid(),
						activity.updateHandler);
				activity.dialog.dismiss();
				break;

			case 1059:
				activity.dialog.dismiss();
				Toast.makeText(activity, AppUtils.getString2(R.string.mobark_dele_fail) + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 1060:
				// The later setResult(4) overwrites RESULT_OK, so the caller receives 4.
				activity.setResult(Activity.RESULT_OK);
				activity.dialog.dismiss();
				activity.setResult(4);
				activity.finish();
				break;
			// Failing to get the IM group still closes the screen with result 4 after the toast.
			case 1061:
				activity.dialog.dismiss();
				Toast.makeText(activity,
						AppUtils.getString2(R.string.contact_get_imgroup_erro_text),
						Toast.LENGTH_SHORT).show();
				activity.setResult(4);
				activity.finish();

				break;

			// Unlike the other error toasts, this one leaves the loading dialog showing.
			case 10014:
				activity.showToast(AppUtils.getString2(R.string.contact_add_group_mem_error)
						+ msg.obj);
				break;

			case 10016:
				activity.dialog.dismiss();
				// If obj is not an IMGroupInfo, the dialog is dismissed but the screen stays open
				// and no chat starts.
				if (msg.obj instanceof IMGroupInfo) {
					IMGroupInfo imgroupInfo = (IMGroupInfo) msg.obj;
					Intent intent = new Intent();
					intent.setClass(activity, MessageChatActivity.class);
					// A null enterDetailInfo falls back to an empty account string in the chat
					// info.
					GoMessageChatActivityInfo info = new GoMessageChatActivityInfo(true,
							"ContactsFragment",
							(activity.enterDetailInfo == null ? "" : activity.enterDetailInfo.im_account),
							imgroupInfo.name, imgroupInfo.im_groupid);

					Bundle bundle = new Bundle();
					bundle.putSerializable("msgChatInfo", info);
					intent.putExtras(bundle);
					activity.startActivity(intent);

					activity.setResult(4);
					activity.finish();
				}
				break;
			case 10017:
				activity.dialog.dismiss();
				Toast.makeText(activity,
						AppUtils.getString2(R.string.contact_add_group_error) + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}

	}
}
