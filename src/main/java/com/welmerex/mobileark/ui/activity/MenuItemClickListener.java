/*
 * The first menu item opens GroupChatFriendActivity with launchType passed as "type"; other
 * positions do nothing. Both the selected and preselected lists go through
 * StartGroupChatActivity's static fields, and the result returns under request code 3.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.widget.MenuClickListener;

class MenuItemClickListener
  implements MenuClickListener
{
  final StartGroupChatActivity activity;

  MenuItemClickListener(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onMenuItemClick(View view, int position)
  {
    if (position == 0)
    {
      Intent intent = new Intent(this.activity, GroupChatFriendActivity.class);
      StartGroupChatActivity.selectedMembers = this.activity.selectedList;
      StartGroupChatActivity.preselectedMembers = this.activity.defaultSelected;
      intent.putExtra("type", this.activity.launchType);
      this.activity.startActivityForResult(intent, 3);
    }
  }
}
