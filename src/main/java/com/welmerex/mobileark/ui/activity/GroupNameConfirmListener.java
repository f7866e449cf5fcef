/*
 * Checks the name typed into the new-group dialog and, when it passes, sends a request to create
 * the group. An empty name, or one equal to an existing group's typename, shows a long toast and
 * returns without dismissing the dialog here. Otherwise the dialog is dismissed and
 * ContactSyncManager sends the request with the activity's handler as the reply target.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

class GroupNameConfirmListener implements android.content.DialogInterface.OnClickListener {

    final AddFriendGroupClickListener listener;
    final DialogBuilder input;

    GroupNameConfirmListener(AddFriendGroupClickListener addfriendgroupclicklistener, DialogBuilder dialogbuilder)
    {
        listener = addfriendgroupclicklistener;
        input = dialogbuilder;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        // TextUtils.isEmpty treats null and zero length alike, but a name made only of spaces
        // passes.
        if(TextUtils.isEmpty(input.editText.getText()))
            Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.mobark_add_friend_group_conditionnote_text), Toast.LENGTH_LONG).show();
        else
        {
            String newtype = input.editText.getText().toString();
            if(listener.activity.friendTypes != null && listener.activity.friendTypes.size() > 0)
            {
                for(int i = 0; i < listener.activity.friendTypes.size(); i++)
                {
                    FriendtypeHandleResponse.TypeInfo tempInfo = (FriendtypeHandleResponse.TypeInfo)listener.activity.friendTypes.get(i);
                    // Matching is exact and case-sensitive, so "Work" and "work" count as
                    // different groups.
                    if(newtype.equals(tempInfo.typename))
                    {
                        Toast.makeText(listener.activity, listener.activity.getResources().getString(R.string.mobark_add_friend_group_conditionnote2_text), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

            }
            dialog.dismiss();
            PersonInfo personInfo = Global.getInstance().getPersonInfo();
            OaSetInfo setInfo = Global.getInstance().getSettinfo();
            ContactSyncManager syncManager = ContactSyncManager.getInstance();
            // The owner id is the account lower-cased, then "@", then the ecid: account "Abc" with
            // ecid "e1" gives "abc@e1". The empty string and "1" are passed as given.
            syncManager.requestWithExtras(listener.activity.handler, personInfo.getAccount().toLowerCase() + "@" + setInfo.getEcid(), "", newtype, "1");
        }
    }
}
