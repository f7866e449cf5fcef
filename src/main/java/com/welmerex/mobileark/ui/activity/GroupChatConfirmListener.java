/*
 * Confirm button of GroupChatFriendActivity. It rejects an empty selection (except on the
 * contactFre page) and a selection over the remaining capacity. It then branches on pageType:
 * imgrouppersonal hands the selection back and finishes, contactFre submits a member list at once,
 * and any other page first asks for a group name. Submit results arrive on clickHandler.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.widget.GroupNameDialog;
import com.welmerex.mobileark.ui.widget.LoadingDialog2;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class GroupChatConfirmListener implements View.OnClickListener {
	final GroupChatFriendActivity	activity;

	GroupChatConfirmListener(GroupChatFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 未选择人员或超过人数上限时提示
		if (activity.selectedPersons.size() == 0 && !"contactFre".equals(activity.pageType)) {
			Toast.makeText(activity, AppUtils.getString2(R.string.contact_not_add_contact),
					Toast.LENGTH_SHORT).show();
		} else if (activity.selectedPersons.size() > activity.maxPersonCount
				- activity.existingMembers.size()) {
			Toast.makeText(activity, AppUtils.getString2(R.string.contact_common_add_maxnum),
					Toast.LENGTH_SHORT).show();
		}
		// 将已选人员返回给调用界面
		else if ("imgrouppersonal".equals(activity.pageType)) {
			Intent intent = new Intent();
			// The selection travels through the static StartGroupChatActivity.selectedMembers,
			// while the intent carries only a fixed marker string.
			StartGroupChatActivity.selectedMembers = activity.selectedPersons;
			intent.putExtra("imgroupnewname", "imgroupnewname");
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			// The loading dialog is created lazily and reused on later clicks.
			if (activity.pickerDialog == null) {
				activity.pickerDialog = new LoadingDialog2(activity);
			}
			if ("contactFre".equals(activity.pageType)) {
				// 未选择人员时，用好友列表创建群聊
				if (activity.selectedPersons != null && activity.selectedPersons.size() == 0) {
					ArrayList<EnterDetailInfo> serverFriendList = new ArrayList<EnterDetailInfo>();
					if (ContactConfig.isDirty) {
						serverFriendList = activity.contactManager.getFriendList();
					} else {
						serverFriendList = activity.contactManager.getFriendList();
					}
					if (serverFriendList == null || serverFriendList.size() == 0) {
						Toast.makeText(activity, R.string.contact_not_add_contact, Toast.LENGTH_SHORT)
								.show();
					} else {
						activity.pickerDialog
								.showMessage(AppUtils
										.getString2(R.string.contact_add_group_dialog));
						// The owner is identified as account@ecid, the format used in the other
						// manager calls.
						activity.contactManager.submitList(activity.personInfo.getAccount() + "@"
								+ activity.settingInfo.getEcid(), serverFriendList, activity.clickHandler);
					}
				} else {
					activity.pickerDialog.showMessage(AppUtils
							.getString2(R.string.contact_add_group_dialog));
					// 用已选人员创建
					activity.contactManager.submitList(activity.personInfo.getAccount() + "@"
										+ activity.settingInfo.getEcid(), activity.selectedPersons,
										activity.clickHandler);
				}
			}
			// 填写群名字
			else {
				final GroupNameDialog dialog = new GroupNameDialog(activity);
				Button dialogSubmitButton = dialog.submitButton;
				Button dialogCancelButton = dialog.cancelButton;
				final EditText dialogInput = dialog.contentEdit;
				dialog.show();
				// The dialog is shown before its listeners are set; the name field goes to the
				// submit listener.
				dialogCancelButton.setOnClickListener(new GroupChatDialogCancelListener(this, dialog));
				dialogSubmitButton.setOnClickListener(new CreateGroupClickListener(this,
						dialog, dialogInput, dialog));
			}
		}
	}
}
