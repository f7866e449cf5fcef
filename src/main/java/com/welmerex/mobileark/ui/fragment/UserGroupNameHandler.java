/*
 * Finishes a group-member request after a fresh member fetch, using the members list, result map
 * and callback id held by the parent UserGroupMembersHandler. Message 1 builds an id, name and
 * login id object per fetched member and calls callbackSuccess under userGroupMembers. Message 2
 * reports get name error, and other messages are ignored.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.IMGroupMemberInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class UserGroupNameHandler
  extends Handler
{
  final UserGroupMembersHandler parent;

  UserGroupNameHandler(UserGroupMembersHandler parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1: 
      // Members are appended to the parent's list, so any entries already in it stay ahead of
      // them.
      for (IMGroupMemberInfo memberInfo : (ArrayList<IMGroupMemberInfo>) message.obj)
      {
        JSONObject member = new JSONObject();
        try
        {
          member.put("id", memberInfo.info.im_account);
          member.put("name", memberInfo.info.mName);
          member.put("loginId", memberInfo.info.username);
        }
        catch (JSONException e) {}
        this.parent.members.add(member);
      }
      this.parent.result.put("userGroupMembers", this.parent.members);
      this.parent.fragment.callbackSuccess(this.parent.callbackId, this.parent.result);
      break;
    case 2: 
      this.parent.result.put("errMsg", "get name error");
      this.parent.fragment.callbackFail(this.parent.callbackId, this.parent.result);
      break;
    default: 
      break;
    }
  }
}
