/*
 * Lazily created singleton that turns friend actions into ContactSyncManager requests and handles
 * incoming friend notifications. Each action first reloads currentUser and settings from Global,
 * builds the caller id as account@ecid, and passes the caller's Handler on. Incoming type-3 friend
 * messages become a FriendInfo that is uploaded at once, or through ResponseHandler when the
 * contact cache is dirty. Refreshes go through the internal FriendHandler: scheduleRefresh posts a
 * delayed message, and notifyRefresh posts a FriendChangedEvent.
 */
package com.welmerex.im.friend;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.ImMessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestManager {

  private static FriendRequestManager instance;
  ContactSyncManager contacts = ContactSyncManager.getInstance();
  /**
   * Created with the instance, so it binds to the Looper of the thread that first calls
   * getInstance, and that thread needs a Looper.
   */
  Handler handler = new FriendHandler(this);
  /**
   * Snapshot of Global's person and settings that loadUserInfo replaces; FriendHandler reads it
   * too, so it must be loaded before a refresh message runs.
   */
  PersonInfo currentUser;
  OaSetInfo settings;

  private FriendRequestManager() {
  }

  public static FriendRequestManager getInstance(Context context) {
    if (instance == null) {
      instance = new FriendRequestManager();
    }

    return instance;
  }

  public void sendAddRequest(Handler handler, String userName) {
    loadUserInfo();

    // Action code "1" with an empty second field; the account is lowercased, e.g. "Abc" with ecid
    // "7" gives "abc@7", while the requestMemberUpdate calls keep its case.
    contacts.requestWithExtras(handler,
        currentUser.getAccount().toLowerCase() + '@' + settings.getEcid(), "",
        userName, "1");

  }

  public void sendDeleteFriendRequest(Handler handler, String srcUsername,
      String imAccount) {
    loadUserInfo();

    // Passing status 2 to findFriendId skips the cached friend info and asks getFriendDetail
    // directly.
    contacts.requestMemberUpdateFull(handler, currentUser.getAccount() + '@'
        + settings.getEcid(), srcUsername,
        findFriendId(srcUsername, 2), "", "2", "",
        imAccount);

  }

  public void sendAddRequestWithRemark(Handler handler, String srcUsername,
      String reqmsg, String remarkName) {
    loadUserInfo();

    contacts.requestMemberUpdate(handler, currentUser.getAccount() + '@'
        + settings.getEcid(), srcUsername,
        findFriendId(srcUsername, 1), reqmsg,
        remarkName, "1");

  }

  public void sendAddRequestWithFlags(Handler handler, String srcUsername,
      String isMutual, String isPreview, String sayhi) {
    loadUserInfo();

    // Passes an empty friend id and a fixed "0" instead of a looked-up id.
    contacts.requestMemberUpdateFull(handler, currentUser.getAccount() + '@'
        + settings.getEcid(), srcUsername, "", isMutual, "0", isPreview, sayhi);

  }

  public void handleFriendMessage(YuntxBaseMsg msg) {
	  
	  if (StringUtils.isEmpty(msg.getUserdata())) {
	      return;
	  }
      String accountid ="";//对方账号
      String id = "";
      String text = "";
    try {
      JSONObject userdata = new JSONObject(msg.getUserdata());
      // getJSONObject throws when "friend" is missing; the catch then leaves id empty, so the
      // method returns below.
      JSONObject friend = userdata.getJSONObject("friend");
      // 只处理类型为 3 的好友请求
      if(friend != null && !TextUtils.isEmpty(friend.toString())
          && "3".equals(friend.getString("type"))) {
          JSONObject param = friend.getJSONObject("param");
          if(param != null && !TextUtils.isEmpty(param.toString())) {
        	  accountid = param.getString("account");
        	  id = param.getString("id");
        	  text = param.getString("text");//附加信息
          }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      // Clearing all three fields drops a partly parsed param, e.g. account read but id missing,
      // instead of half using it.
      accountid = "";
      id = "";
      text = "";
    }

    if(StringUtils.isEmpty(id)){
        return;
    }
    loadUserInfo();

    List<GetMyFriendResponse.FriendInfo> list = new ArrayList<GetMyFriendResponse.FriendInfo>();

    // 执行添加好友请求
    final GetMyFriendResponse.FriendInfo request =  new GetMyFriendResponse.FriendInfo();
    request.friendid = id;
    request.reqloginid = currentUser.getAccount();
    request.reqmsg = text;
    request.isdeal = "4";

    // When the cache is dirty, searchContacts also gets a ResponseHandler that shares request and
    // list, so a single result may be filled in there rather than here.
    if(ContactConfig.isDirty) {
        final Handler callBack = new ResponseHandler(this, request, list);
  	  
  	  ArrayList<EnterDetailInfo> infoList = ContactSyncManager.getInstance().searchContacts(accountid, Global.getInstance().getPersonInfo().getAccount() + '@' + Global.getInstance().getSettinfo().getEcid(), callBack);
  	  // Only an exact single match is used; zero or several results leave the request unrecorded
  	  // in this branch.
  	  if(null != infoList && infoList.size() == 1){
  	  EnterDetailInfo info = infoList.get(0);
  	  if(info != null) {
            request.accloginid = info.username;
            request.reqjianpin = info.mShortNamePY;
            request.reqname = info.mName;
            if (StringUtils.isNotEmpty(info.mbigPhoto)) {
                if(info.mbigPhoto.startsWith(ApiConfig.filesUrl)){
                  // Keeps the photo path relative to filesUrl, e.g. filesUrl plus "a/b.jpg" gives
                  // "a/b.jpg"; photos under any other prefix leave reqphoto unset.
                  request.reqphoto = info.mbigPhoto.substring(ApiConfig.filesUrl.length());
                }
            }
  		  
  		  list.add(request);  
  		  contacts.uploadList(list);
  	  }
  	  }
  	  
    } else {
  	  EnterDetailInfo info = ContactSyncManager.getInstance().getContactDetail(accountid);
        if(info != null) {
            request.accloginid = info.username;
            request.reqjianpin = info.mShortNamePY;
            request.reqname = info.mName;
            if (StringUtils.isNotEmpty(info.mbigPhoto)) {
                if(info.mbigPhoto.startsWith(ApiConfig.filesUrl)){
                  request.reqphoto = info.mbigPhoto.substring(ApiConfig.filesUrl.length());
                }
            }
        }
  	  
  	  // Uploaded even when no local detail exists, carrying only the id, the requester account and
  	  // the message.
  	  list.add(request);  
  	  contacts.uploadList(list);
    }
  }

  public void scheduleRefresh() {
    loadUserInfo();

    // FriendHandler handles message 1 after one second and requests items with the account loaded
    // just above.
    handler.sendEmptyMessageDelayed(1, 1000);
  }

  /**
   * Called from FriendHandler on message 1097; refreshes online status before announcing the
   * change.
   */
  final void notifyRefresh() {
    ImMessageUtils.refreshOnlineStatus();
	  
    EventBus.getDefault().post(new FriendChangedEvent());
  }

  public void sendDeleteRequest(Handler handler, String srcUsername, String reqmsg) {
    loadUserInfo();

    contacts.requestWithExtras(handler,  currentUser.getAccount().toLowerCase() + '@' + settings.getEcid(), srcUsername, reqmsg, "3");
  }

  public void sendReply(Handler handler, String srcUsername, String ediType, String reqmsg) {
    loadUserInfo();

    contacts.requestMemberUpdate(handler, currentUser.getAccount() + '@' + settings.getEcid(), srcUsername, findFriendId(srcUsername, 3), ediType, reqmsg, "3");
  }

  public void sendRejectRequest(Handler handler, String srcUsername, String reqmsg) {
    loadUserInfo();

    contacts.requestWithExtras(handler, currentUser.getAccount().toLowerCase() + '@' + settings.getEcid(), srcUsername, reqmsg, "2");
  }

  

  public List getFriendList() {
    return contacts.getOrganizations();
  }

  private String findFriendId(String srcUsername, int status) {
    String friendId = "";
    GetMyFriendResponse.FriendInfo info = contacts.getFriendInfo(srcUsername);
    // Status 2 discards any getFriendInfo hit and forces the detail lookup; an empty string is
    // returned when neither finds the user.
    if (status == 2) {
      info = null;
    }
    if (info == null) {
      info = contacts.getFriendDetail(srcUsername);
    }
    if (info != null) {
      friendId = info.friendid;
    }
    return friendId;
  }

  public YuntxBaseMsg prepareMessage(YuntxBaseMsg msg) {
    // Mutates and returns the same message with a fixed session id and body type 11, and schedules
    // a friend refresh as a side effect.
    msg.setSessionid("woshihaoyouxinxi");
    msg.setMessagebodytype(11);
    scheduleRefresh();
    return msg;
  }

  public void loadUserInfo() {
    currentUser = Global.getInstance().getPersonInfo();
    settings = Global.getInstance().getSettinfo();
  }

}
