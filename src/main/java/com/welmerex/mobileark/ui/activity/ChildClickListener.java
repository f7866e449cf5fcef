/*
 * Opens ContactsListActivity for a tapped child row of the organization list in
 * StartGroupChatActivity. The chosen child item and the name of the last org entry go as extras.
 * The current and preselected members go through static fields of StartGroupChatActivity instead
 * of the intent. The result comes back under request code 3, the same code the menu and
 * select-person listeners use.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.welmerex.mobileark.manager.OrgLinearBean;

import java.io.Serializable;

class ChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  final StartGroupChatActivity activity;

  ChildClickListener(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
  {
    // The bounds checks ignore stale positions. Folded groups (isExpanded true) do not open
    // anything.
    if ((groupPosition < this.activity.orgList.size()) && (childPosition < ((OrgLinearBean)this.activity.orgList.get(groupPosition)).childList.size()) && (!this.activity.orgAdapter.isExpanded(groupPosition)))
    {
      Intent intent = new Intent(this.activity, ContactsListActivity.class);
      intent.putExtra("type", 1);
      intent.putExtra("group_item", (Serializable)((OrgLinearBean)this.activity.orgList.get(groupPosition)).childList.get(childPosition));
      intent.putExtra("company_name", ((OrgLinearBean)this.activity.orgList.get(this.activity.orgList.size() - 1)).name);
      intent.putExtra("comfrom_type", this.activity.launchType);
      StartGroupChatActivity.selectedMembers = this.activity.selectedList;
      StartGroupChatActivity.preselectedMembers = this.activity.defaultSelected;
      this.activity.startActivityForResult(intent, 3);
    }
    // Returning false leaves the click unconsumed, so the list still applies its own default
    // handling.
    return false;
  }
}
