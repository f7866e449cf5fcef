/*
 * Item-click handler for the forward-target list. It works out who the pending message goes to and
 * asks for confirmation. Rows hold memberList's contacts first and imGroupList's groups after
 * them, so the position decides whether the target is a person or a group. The handler fills a
 * MessageExtras and a GoMessageChatActivityInfo, loads the message from the fragment's "message"
 * argument into pendingMsg, and shows a dialog whose confirm button passes both objects to
 * TransformConfirmListener.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.connect.response.GetIMGroupResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.MessageExtras;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.KeyboardUtils;
import com.gzcentaline.mcoaark.R;

class FriendItemClickListener implements AdapterView.OnItemClickListener 
{
	final TransformInfoFragment transformFragment;
	FriendItemClickListener(TransformInfoFragment fragment){
		this.transformFragment=fragment;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
	long id) 
	{
		// The soft keyboard is hidden before the dialog is shown.
		KeyboardUtils.hideSoftInput(transformFragment.resultListView);
		MessageExtras chatTargetBuilder = new MessageExtras();
		Global.getInstance().getSettinfo();
		GoMessageChatActivityInfo t = null;
		// Rows past memberList index into imGroupList as groups; e.g. with 5 members, position 7
		// reads group index 2.
		if (position>transformFragment.memberList.size() - 1)
		{
			GetIMGroupResponse.IMGroupInfo group = (GetIMGroupResponse.IMGroupInfo) transformFragment.imGroupList
					.get(position  - transformFragment.memberList.size());
			// For a null group, t stays null and the extras keep their default values.
			if (group != null) {
				Intent chatIntent = new Intent();
				chatIntent.setClass(transformFragment.activity,
						MessageChatActivity.class);
				 t = new GoMessageChatActivityInfo(
						true, "ContactsFragment", "", 
						group.name, group.im_groupid);
				// For groups the source is t's im account, which is "" here, and the remark holds
				// the group id. TransformConfirmListener sends to the remark whenever it is
				// non-empty, so the group id becomes the recipient.
				chatTargetBuilder.setSource(t.getImAccount());
				chatTargetBuilder
						.setRemark(t.getGroupID());
				chatTargetBuilder.setTitle(t
						.getUserOrGroupName());
			}
		} else 
		{
			EnterDetailInfo item = (EnterDetailInfo) transformFragment.memberList.get(position);
			chatTargetBuilder.setSource(item.im_account);
			// For a person the remark is "", so the confirm step falls back to the source, which
			// is the contact's im_account.
			chatTargetBuilder.setRemark("");
			chatTargetBuilder.setTitle(item.mName);
			if(item!=null){
				
				t = new GoMessageChatActivityInfo(
						 false,"PersonalInfoActivity",item.im_account, 
						 item.mName, "");
			}
		}

		
		Global.getInstance().getPersonInfo().getAccount();
		
		// pendingMsg is stored on the fragment, where TransformConfirmListener reads it. It is set
		// here, before the dialog can be confirmed.
		transformFragment.pendingMsg = (YuntxBaseMsg) transformFragment.getArguments().getSerializable("message");
		
		// The confirm listener sits in the negative-button slot and cancel in the positive slot,
		// each with its matching label. The message is the transform prefix, then the target's
		// title, then the confirmation suffix.
		new DialogBuilder(transformFragment.activity).setShowIcon(false).setMessageGravity(Gravity.CENTER).setMessage(
				AppUtils.getString2(R.string.contact_transform)+chatTargetBuilder.getTitle()+AppUtils.getString2(R.string.contact_transform_sure)).
				setNegativeButtonText(AppUtils.getString2(R.string.contact_sure), new TransformConfirmListener(this,chatTargetBuilder,t)).
				setPositiveButtonText(AppUtils.getString2(R.string.contact_cancel), new TransformCancelListener(this)).
				build2().show();
    }
  
}
