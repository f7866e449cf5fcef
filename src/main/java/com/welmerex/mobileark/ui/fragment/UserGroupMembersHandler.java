/*
 * Handler that answers a page request for a user group's members. Message 10014 reports its
 * payload text as the error. Message 10018 builds id, name and login id objects for each member
 * from the locally stored group. When the contact config is marked dirty, it fetches the members
 * again and hands the reply to UserGroupNameHandler.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.IMGroupMemberInfo;
import com.welmerex.util.ImUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UserGroupMembersHandler
  extends Handler
{
  final Html5Fragment fragment;
  final String groupId;
  final List members;
  final Map result;
  final int callbackId;

  UserGroupMembersHandler(Html5Fragment fragment, String groupId, List members, Map result, int callbackId)
  {
    this.fragment = fragment;
    this.groupId = groupId;
    this.members = members;
    this.result = result;
    this.callbackId = callbackId;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 10014: 
      // The error text comes from message.obj's toString, so a 10014 message must carry a non-null
      // object.
      this.result.put("errMsg", message.obj.toString());
      this.fragment.callbackFail(this.callbackId, this.result);
      break;
    case 10018: 
      // In the dirty branch this handler sends nothing itself; the success or failure callback
      // comes from UserGroupNameHandler.
      if (ContactConfig.isDirty)
      {
        ImUtils.fetchGroupMembers(this.fragment.mActivity.getApplicationContext(), this.groupId, new UserGroupNameHandler(this));
        break;
      }
      for (IMGroupMemberInfo memberInfo : (ArrayList<IMGroupMemberInfo>) ImUtils.getGroupMemberInfos(this.fragment.mActivity, this.groupId))
      {
        JSONObject member = new JSONObject();
        try
        {
          member.put("id", memberInfo.info.im_account);
          member.put("name", memberInfo.info.mName);
          member.put("loginId", memberInfo.info.username);
        }
        catch (JSONException e) {}
        this.members.add(member);
      }
      this.result.put("userGroupMembers", this.members);
      this.fragment.callbackSuccess(this.callbackId, this.result);
      break;
    default: 
      break;
    }
  }
}
