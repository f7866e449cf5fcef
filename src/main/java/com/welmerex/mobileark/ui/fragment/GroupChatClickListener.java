/*
 * Click handler that starts the group chat flow, but only when the contact sync manager reports
 * login status 2; with any other status the tap does nothing.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.ui.activity.AddContactActivity;
import com.welmerex.mobileark.ui.activity.StartGroupChatActivity;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

class GroupChatClickListener
  implements View.OnClickListener
{
  final IMFragment fragment;

  GroupChatClickListener(IMFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    if (ContactSyncManager.getInstance().getLoginStatus() == 2)
    {
      // With the newcontact module enabled, the tap opens StartGroupChatActivity. Otherwise it
      // opens AddContactActivity with type group, so members are picked through that screen
      // instead.
      if (MenuUtils.containsModule(this.fragment.mActivity, "newcontact"))
      {
        Intent intent = new Intent(this.fragment.mActivity, StartGroupChatActivity.class);
        this.fragment.startActivity(intent);
      }
      else
      {
        Intent intent = new Intent(this.fragment.mActivity, AddContactActivity.class);
        intent.putExtra("type", "group");
        this.fragment.startActivity(intent);
      }
    }
  }
}
