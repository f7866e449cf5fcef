/*
 * Handler that turns an online group-or-member search result into the page's callback. On message
 * 1105 it splits the returned entries into group and member JSON objects, stores both lists in the
 * result map and calls callbackSuccess. It ignores every other message, so no callback fires for
 * them.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OnlineGroupMemberHandler
  extends Handler
{
  final Html5Fragment fragment;
  final List orgGroups;
  final List orgMembers;
  final Map result;
  final int callbackId;

  OnlineGroupMemberHandler(Html5Fragment fragment, List orgGroups, List orgMembers, Map result, int callbackId)
  {
    this.fragment = fragment;
    this.orgGroups = orgGroups;
    this.orgMembers = orgMembers;
    this.result = result;
    this.callbackId = callbackId;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1105: 
      // message.obj is cast to the response's entry list. Types other than 1 and 2 are skipped, so
      // entries of types 1, 2 and 3 yield one group and one member.
      for (GetOnlineGroupOrMemberResponse.GroupOrMemberData data : (List<GetOnlineGroupOrMemberResponse.GroupOrMemberData>) message.obj)
      {
        if ("1".equals(data.type))
        {
          JSONObject group = new JSONObject();
          try
          {
            group.put("id", data.contactid);
            group.put("name", data.displayname);
          }
          catch (JSONException e) {}
          this.orgGroups.add(group);
        }
        else if ("2".equals(data.type))
        {
          JSONObject member = new JSONObject();
          try
          {
            member.put("id", data.contactid);
            member.put("loginId", data.username);
            member.put("name", data.displayname);
          }
          catch (JSONException e) {}
          this.orgMembers.add(member);
        }
      }
      this.result.put("orgGroups", this.orgGroups);
      this.result.put("orgMembers", this.orgMembers);
      this.fragment.callbackSuccess(this.callbackId, this.result);
      break;
    default: 
      break;
    }
  }
}
