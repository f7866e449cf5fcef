/*
 * Applies the results of friend and friend-group requests to the add-friend screen. Depending on
 * the message code it updates the chosen group and reloads the group list, shows a toast built
 * from string resources plus msg.obj, or closes the screen with a result Intent carrying "addok"
 * or "accorreject". Every handled case dismisses the activity's dialogs, except 1099 and 1101 when
 * msg.obj is null, which do nothing. After a group change, contacts are refreshed and reloaded
 * through ContactUtil, and a ContactRefreshRunnable clears them 100 ms later.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.gzcentaline.mcoaark.R;

class AddFriendHandler extends Handler {

    final AddFriendActivity activity;

    AddFriendHandler(AddFriendActivity addfriendactivity)
    {
        activity = addfriendactivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        default:
            break;

        case 1093: 
            // With no TypeInfo the previous selectedTypeId is kept, and the group list is still
            // reloaded around it.
            if(msg.obj != null)
            {
                FriendtypeHandleResponse.TypeInfo typeinfo = (FriendtypeHandleResponse.TypeInfo)msg.obj;
                if(typeinfo != null)
                    activity.selectedTypeId = typeinfo.typeid;
            }
            activity.loadFriendTypes(activity.selectedTypeId);
            activity.dismissDialogs();
            break;

        case 1094: 
            String text = activity.getResources().getString(R.string.mobark_add_friend_group_fail_text);
            // The detail in msg.obj, when present, goes on a second line under the fixed failure
            // text, as text + "\n" + detail.
            if(msg.obj != null)
                text = text + "\n" + msg.obj;
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            activity.dismissDialogs();
            break;

        case 1099: 
            if(msg.obj != null)
            {
                GetMyFriendResponse.FriendInfo friend = (GetMyFriendResponse.FriendInfo)msg.obj;
                Toast.makeText(activity, activity.getResources().getString(R.string.mobark_invite_friend_sucess_text), Toast.LENGTH_SHORT).show();
                activity.dismissDialogs();
                Intent data = new Intent();
                // The caller reads "addok" from this result; setResult comes before finish so the
                // result is delivered with the closing activity.
                data.putExtra("addok", true);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
            break;

        case 1100: 
            String msgText = activity.getResources().getString(R.string.mobark_invite_friend_fail_text);
            if(msg.obj != null)
                msgText = msgText + "\n" + msg.obj;
            activity.dismissDialogs();
            Toast.makeText(activity, msgText, Toast.LENGTH_SHORT).show();
            break;

        case 1101: 
            if(msg.obj != null)
            {
                GetMyFriendResponse.FriendInfo friend = (GetMyFriendResponse.FriendInfo)msg.obj;
                // The contact is looked up by reqloginid only to name them in the toast; a missing
                // entry gives an empty name.
                EnterDetailInfo detailInfo = ContactSyncManager.getInstance().getEnterDetailByName(friend.reqloginid);
                Intent data = new Intent();
                String groupId = friend.friendid;
                // An empty or null friendid selects the conditional-note toast (name followed by
                // the note text), otherwise the accepted toast; either way "accorreject" 1 is
                // returned.
                if(TextUtils.isEmpty(groupId))
                {
                    String name = detailInfo == null ? "" : detailInfo.mName;
                    Toast.makeText(activity.getApplicationContext(), "" + name + activity.getResources().getString(R.string.mobark_add_friend_conditionnote_text), Toast.LENGTH_SHORT).show();
                } else
                {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.mobark_add_friend_accept_succes_text), Toast.LENGTH_SHORT).show();
                }
                data.putExtra("accorreject", 1);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                activity.dismissDialogs();
            }
            break;

        case 1102: 
            if(msg.obj != null)
            {
                // msg.obj is cast straight to String here; without it the fixed failure text is
                // shown.
                String text1 = (String)msg.obj;
                Toast.makeText(activity.getApplicationContext(), text1, Toast.LENGTH_SHORT).show();
            } else
            {
                String text2 = activity.getResources().getString(R.string.mobark_add_friend_accept_fail_text);
                Toast.makeText(activity.getApplicationContext(), text2, Toast.LENGTH_SHORT).show();
            }
            activity.dismissDialogs();
            break;

        case 1103: 
            // Refresh and reload run at once, while the clear is posted with a 100 ms delay on a
            // new Handler bound to the current thread's looper, so it runs only after this message
            // has been handled.
            ContactUtil.refreshContacts();
            (new Handler()).postDelayed(new ContactRefreshRunnable(this), 100L);
            ContactUtil.reloadContacts();
            activity.finish();
            activity.dismissDialogs();
            break;

        case 1104: 
            String text3 = activity.getResources().getString(R.string.mobark_change_friend_group_fail_text);
            if(msg.obj != null)
                text3 = text3 + "\n" + msg.obj;
            Toast.makeText(activity, text3, Toast.LENGTH_SHORT).show();
            activity.dismissDialogs();
            break;
        }
    }
}
