/*
 * Static IM helpers for the bridge. getImContacts turns the online group list into JSON items with
 * "id" and "name". openChat opens a chat on the pad main activity, or else starts
 * MessageChatActivity. verifyGroup checks whether a group or a contact exists. It answers at once
 * from cached data, or later through GroupLookupCallback or ResultHandler. sneakyThrow lets
 * getImContacts rethrow checked exceptions without declaring them.
 */
package com.welmerex.mobileark.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.net.OnlineStatusManager;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.MainPadActivity;
import com.welmerex.mobileark.ui.activity.im.MessageChatActivity;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM相关的桥接方法
 */
public class ImBridge {

    private static List contactList = new ArrayList();

    /**
     * 获取im中的群组列表，每项包含id和name
     */
    public static List getImContacts(Context context) {
        List itemList = new ArrayList();
        try{
            // A missing "im" module and a null online list both end in the same "im login error"
            // exception, which is rethrown below unchanged.
            if(!MenuUtils.containsModule(context, "im"))
                throw new Exception("im login error");

            List<GroupInfo> groupInfoList = OnlineStatusManager.getOnlineList();
            if(groupInfoList == null){
               throw new Exception("im login error");
            }else{
                for (GroupInfo groupInfo : groupInfoList){
                    JSONObject item = new JSONObject();
                    // A failed put is ignored, and the item is still added to the list.
                    try {
                        item.put("id", groupInfo.getGroupId());
                        item.put("name", groupInfo.getName());
                    } catch (JSONException e) {
                        // ignore it
                    }
                    itemList.add(item);
                }
            }
        }catch (Exception e){
            // The throw keyword here only satisfies the compiler; sneakyThrow itself throws the
            // original exception e, checked or not.
            throw ImBridge.<RuntimeException>sneakyThrow(e);
        }
        return itemList;
    }

    /**
     * 跳转到IM的聊天页面接口
     * @param info  跳转到IM聊天页面所需参数
     */
    public static void openChat(GoMessageChatActivityInfo info) {
        Context context = Global.getInstance().getContext();
        // On a pad the chat opens only when the main activity is found; if it is not found,
        // nothing happens.
        if (DeviceUtil.isPad(context)) {
            MainPadActivity act = (MainPadActivity) ActivityStackManager
                    .getInstance().findMainActivity();
            if (act != null) {
                DeviceUtil.openPadChat(act,
                        "mobileark_messagechat", info);
            }
        } else {
            Intent intent = new Intent(context, MessageChatActivity.class);
            // The activity is started from the application context rather than an Activity, which
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle extras = new Bundle();
            extras.putSerializable("msgChatInfo", info);
            intent.putExtras(extras);
            Global.getInstance().getContext().startActivity(intent);
        }
    }

    /**
     * 用于校验是否存在于通讯录或是否存在于群聊
     *
     * @param isGroup 区分校验的对象userId or groupId
     * @param id userId or groupId
     * @param callback 第一个参数为是否查询到，第二个参数与第三个参数暂留
     */
    public static void verifyGroup(boolean isGroup, String id, OperationCallback callback){
        if(isGroup){
            // Group ids are normalised with a "g" prefix: "123" becomes "g123", and "g123" stays
            // the same.
            if(!id.startsWith("g")){
                id = "g" + id;
            }
            List<GroupInfo> groupInfoList = OnlineStatusManager.getOnlineList();
            // With no cached online list, the answer is false and no server query is made.
            if(groupInfoList == null){
                callback.onResult(false, null, null);
                return;
            }
            for(GroupInfo info : groupInfoList){
                if(id.equals(info.getGroupId())){
                    callback.onResult(true, null, null);
                    return;
                }
            }
            // The id is not in the cache, so the server is asked for the user's groups;
            // GroupLookupCallback answers later with the prefixed id.
            ImManager.getInstance().queryOwnGroups(new GroupLookupCallback(id, callback));
        }else{
            // If the contact data is marked dirty, the check goes to ContactSyncManager, and
            // ResultHandler answers later.
            if(ContactConfig.isDirty){
                ResultHandler handler = new ResultHandler(callback);
                // The member code joins account and ecid with "@"; for example, account "u1" and
                // ecid "e9" give "u1@e9".
                String memberCode = Global.getInstance().getPersonInfo().getAccount()
                        + "@" + Global.getInstance().getSettinfo().getEcid();
                ContactSyncManager.getInstance().requestWithParams(handler, memberCode, null, id);
            }else{
                EnterDetailInfo contact = ContactSyncManager.getInstance().getContactInfo(id);
                // A contact counts as found only when it exists locally and its mName is not
                // blank.
                if(contact != null && StringValidator.allNotBlank(new String[]{contact.mName})){
                    callback.onResult(true, null, null);
                }else{
                    callback.onResult(false, null, null);
                }
            }
        }

    }

    /**
     * 不声明受检异常地抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it throws no ClassCastException and the throwable
        // propagates as is; the RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

}
