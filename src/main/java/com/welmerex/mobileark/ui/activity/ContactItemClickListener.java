/*
 * Reacts to a tap in the transfer activity's search list by building the forward target and asking
 * for confirmation. Positions index memberList first and then tempList, whose entries are cast to
 * IMGroupInfo. Either branch fills MessageExtras with source, remark and title, and creates the
 * GoMessageChatActivityInfo used later to open the chat. The message to forward is read from the
 * activity's Intent, and everything goes into a confirmation dialog whose two listeners keep a
 * reference back to this object.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.MessageExtras;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class ContactItemClickListener implements AdapterView.OnItemClickListener
{
  final TransformInfoActivity activity;

  ContactItemClickListener(TransformInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    MessageExtras extras = new MessageExtras();
    Global.getInstance().getSettinfo();
    GoMessageChatActivityInfo chatInfo = null;
    // groups are listed after the members
    if (position > this.activity.memberList.size() - 1)
    {
      // The tempList index is shifted by the member count: with 3 members, position 4 reads
      // tempList.get(1).
      IMGroupInfo groupInfo = (IMGroupInfo)this.activity.tempList.get(position - this.activity.memberList.size());
      if (groupInfo != null)
      {
        Intent intent = new Intent();
        intent.setClass(this.activity, MessageChatActivity.class);
        // The extras copy the descriptor's account, group id and name, so the remark holds the
        // group id and is used before the source when sending.
        chatInfo = new GoMessageChatActivityInfo(true, "ContactsFragment", "", groupInfo.name, groupInfo.im_groupid);
        extras.setSource(chatInfo.getImAccount());
        extras.setRemark(chatInfo.getGroupID());
        extras.setTitle(chatInfo.getUserOrGroupName());
      }
    }
    else
    {
      EnterDetailInfo memberInfo = (EnterDetailInfo)this.activity.memberList.get(position);
      extras.setSource(memberInfo.im_account);
      // An empty remark makes ConfirmForwardListener address this member by im_account.
      extras.setRemark("");
      extras.setTitle(memberInfo.mName);
      if (memberInfo != null)
      {
        chatInfo = new GoMessageChatActivityInfo(false, "PersonalInfoActivity", memberInfo.im_account, memberInfo.mName, "");
      }
    }
    Global.getInstance().getPersonInfo().getAccount();
    // The message is read again on every click from the Intent extra named message and cast to
    // YuntxBaseMsg.
    YuntxBaseMsg message = (YuntxBaseMsg)this.activity.getIntent().getSerializableExtra("message");
    // Confirm is wired to the negative button and cancel to the positive one, and the labels
    // follow the listeners.
    new DialogBuilder(this.activity).setShowIcon(false).setMessageGravity(Gravity.CENTER).setMessage(AppUtils.getString2(R.string.contact_transform) + extras.getTitle() + AppUtils.getString2(R.string.contact_transform_sure)).setNegativeButtonText(AppUtils.getString2(R.string.contact_sure), new ConfirmForwardListener(this, message, extras, chatInfo)).setPositiveButtonText(AppUtils.getString2(R.string.contact_cancel), new CancelForwardListener(this)).build2().show();
  }
}
