/*
 * Finishes setting up StartGroupChatActivity once its group list request returns. On success
 * (1105) it rebuilds orgList from the group id, full id and name in the message bundle, then fills
 * the second org entry with the returned groups. On failure (1106) it shows message.obj. Both
 * cases then load the members, bind the listeners and dismiss the dialogs, so the screen becomes
 * usable either way.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.mobileark.manager.OrgLinearBean;
import com.welmerex.mobileark.manager.OrgLinearChildBean;

import java.util.List;

class GroupListHandler extends Handler
{
  final StartGroupChatActivity activity;

  GroupListHandler(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1105:
    {
      Bundle data = message.getData();
      // All three bundle values must be present; if any one is missing, the list is built from
      // three empty strings.
      if ((data != null) && (data.get("groupId") != null) && (data.get("groupfullid") != null) && (data.get("groupname") != null))
        this.activity.buildOrgList(data.get("groupId").toString(), data.get("groupfullid").toString(), data.get("groupname").toString());
      else
        this.activity.buildOrgList("", "", "");
      List groups = (List)message.obj;
      if (groups != null)
      {
        // the second entry of the org list holds the groups
        if ((this.activity.orgList != null) && (this.activity.orgList.size() >= 2))
          ((OrgLinearBean)this.activity.orgList.get(1)).childList.clear();
        for (GetOnlineGroupOrMemberResponse.GroupOrMemberData item : (List<GetOnlineGroupOrMemberResponse.GroupOrMemberData>)groups)
        {
          if ((this.activity.orgList != null) && (this.activity.orgList.size() >= 2))
            ((OrgLinearBean)this.activity.orgList.get(1)).childList.add(new OrgLinearChildBean(item.contactid, item.displayname, item.jianpin));
        }
      }
      this.activity.loadMembers();
      this.activity.bindListeners();
      this.activity.dismissDialogs();
      break;
    }
    case 1106:
      this.activity.showToast("" + message.obj);
      this.activity.loadMembers();
      this.activity.bindListeners();
      this.activity.dismissDialogs();
      break;
    default:
      break;
    }
  }
}
