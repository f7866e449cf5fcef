/*
 * Toggles a member of the search results in or out of StartGroupChatActivity's selection when its
 * row is tapped. It keeps selectedIds and selectedList in step, gives the adapter the new id set,
 * redraws the list and refreshes the selected count.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.contact.model.EnterDetailInfo;

class ContactToggleListener
  implements AdapterView.OnItemClickListener
{
  final StartGroupChatActivity activity;

  ContactToggleListener(StartGroupChatActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // the current user and the preselected members cannot be toggled
    if ((!((EnterDetailInfo)this.activity.friendList.get(position)).mID.equals(this.activity.keyword)) && (!this.activity.defaultIds.contains(((EnterDetailInfo)this.activity.friendList.get(position)).mID)))
    {
      if (this.activity.selectedIds.contains(((EnterDetailInfo)this.activity.friendList.get(position)).mID))
      {
        this.activity.selectedIds.remove(((EnterDetailInfo)this.activity.friendList.get(position)).mID);
        // The contains checks keep selectedList free of duplicates.
        if (this.activity.selectedList.contains(this.activity.friendList.get(position)))
          this.activity.selectedList.remove(this.activity.friendList.get(position));
      }
      else
      {
        this.activity.selectedIds.add(((EnterDetailInfo)this.activity.friendList.get(position)).mID);
        if (!this.activity.selectedList.contains(this.activity.friendList.get(position)))
          this.activity.selectedList.add((EnterDetailInfo)this.activity.friendList.get(position));
      }
      this.activity.memberAdapter.setSelectedIds(this.activity.selectedIds);
      this.activity.memberAdapter.notifyDataSetChanged();
      this.activity.refreshSelectedCount();
    }
  }
}
