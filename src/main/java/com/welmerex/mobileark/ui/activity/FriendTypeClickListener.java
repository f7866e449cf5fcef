/*
 * Click listener bound to one friend group: a click reloads the group list with that group's
 * typeid and then records the same id as selectedTypeId. The TypeInfo is fixed at construction, so
 * one instance serves one group.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse;

class FriendTypeClickListener implements android.view.View.OnClickListener {

    final AddFriendActivity activity;
    final FriendtypeHandleResponse.TypeInfo groupInfo;

    FriendTypeClickListener(AddFriendActivity addfriendactivity, FriendtypeHandleResponse.TypeInfo typeinfo)
    {
        activity = addfriendactivity;
        groupInfo = typeinfo;
    }

    @Override
    public void onClick(View v)
    {
        String typeid = groupInfo.typeid;
        activity.loadFriendTypes(typeid);
        activity.selectedTypeId = typeid;
    }
}
