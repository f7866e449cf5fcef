/*
 * On click, looks up the app tied to the group's event. The app id, scheme and type are read from
 * the group id and stored on the fragment. The installed app is then searched by id and type, and
 * message 2005 is posted to the fragment's handler.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.util.ImMessageUtils;

class GroupTodoClickListener
    implements android.view.View.OnClickListener
{

    final MessageChatPadFragment fragment;

    GroupTodoClickListener(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.appId = ImMessageUtils.getAppEventAppId(fragment.groupInfo.group_id);
        fragment.appScheme = ImMessageUtils.getAppEventScheme(fragment.groupInfo.group_id);
        fragment.appType = ImMessageUtils.getAppEventType(fragment.groupInfo.group_id);
        // All four fields are set before 2005 is posted, so whatever handles that message sees the
        // values for this group.
        fragment.appInfo = AppListManager.getInstance().findInstalledAppById(fragment.appId, fragment.appType);
        if(fragment.appInfo != null);
        fragment.getHandler().sendEmptyMessage(2005);
    }
}
