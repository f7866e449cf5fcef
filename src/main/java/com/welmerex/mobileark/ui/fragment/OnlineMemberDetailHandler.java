/*
 * Handler that turns an online member detail lookup into the page's callback. For message 1109
 * each contact becomes a JSON member with id, login id, name, department and IM account. A phone
 * array is built from contact-sync field attributes of kind 1 or 2. The list goes to
 * callbackSuccess, while message 1110 reports online search error.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.connect.response.GetFieldattrsResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OnlineMemberDetailHandler
  extends Handler
{
  final Html5Fragment fragment;
  final List orgMembers;
  final Map result;
  final int callbackId;

  OnlineMemberDetailHandler(Html5Fragment fragment, List orgMembers, Map result, int callbackId)
  {
    this.fragment = fragment;
    this.orgMembers = orgMembers;
    this.result = result;
    this.callbackId = callbackId;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1109: 
      for (EnterDetailInfo info : (List<EnterDetailInfo>) message.obj)
      {
        JSONArray phones = new JSONArray();
        // The field attribute list from the contact sync manager is walked backwards, so removing
        // the entry at i does not shift the entries still to be visited.
        ArrayList fieldAttrs = ContactSyncManager.getInstance().getFriendsAll();
        for (int i = fieldAttrs.size() - 1; fieldAttrs != null && i >= 0; i--)
        {
          GetFieldattrsResponse.FieldattrsData fieldAttr = (GetFieldattrsResponse.FieldattrsData) fieldAttrs.get(i);
          if (("1".equals(fieldAttr.fieldattr)) || ("2".equals(fieldAttr.fieldattr)))
          {
            // getinfovalue reads the contact's value for the field code; an empty result or the
            // literal text null counts as no value.
            String value = this.fragment.getinfovalue(info, fieldAttr.fieldcode);
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
              phones.put(value);
            } else {
              // fields without a value are dropped from the shared list
              fieldAttrs.remove(i);
            }
          }
        }
        JSONObject member = new JSONObject();
        try
        {
          member.put("id", info.mID);
          member.put("loginId", info.username);
          member.put("name", info.mName);
          member.put("departmentId", info.mGroupID);
          // Backslashes in the department path become vertical bars, so Sales\North becomes
          // Sales|North.
          member.put("departmentName", info.full_name.replaceAll("\\\\", "|"));
          member.put("imAccount", info.im_account);
          member.put("phone", phones);
        }
        catch (JSONException e) {}
        this.orgMembers.add(member);
      }
      this.result.put("orgMembers", this.orgMembers);
      this.fragment.callbackSuccess(this.callbackId, this.result);
      break;
    case 1110: 
      this.result.put("errMsg", "online search error");
      this.fragment.callbackFail(this.callbackId, this.result);
      break;
    default: 
      break;
    }
  }
}
