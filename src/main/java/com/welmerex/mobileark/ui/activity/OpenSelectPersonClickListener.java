/*
 * Opens GroupSelectPersonActivity with launchType as "comfrom_type" and the result under request
 * code 3. Unlike the menu and child listeners, it shares only the selected list, not the
 * preselected one.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.view.View;

class OpenSelectPersonClickListener
  implements View.OnClickListener
{
  final StartGroupChatActivity activity;

  OpenSelectPersonClickListener(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, GroupSelectPersonActivity.class);
    StartGroupChatActivity.selectedMembers = this.activity.selectedList;
    intent.putExtra("comfrom_type", this.activity.launchType);
    this.activity.startActivityForResult(intent, 3);
  }
}
