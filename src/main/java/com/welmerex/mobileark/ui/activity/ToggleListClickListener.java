/*
 * Toggles the activity's IM group list. A visible list is hidden and the arrow image is switched.
 * A hidden list is filled with a new IMGroupListAdapter over groups freshly read from
 * contactManager and then shown.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.adapter.IMGroupListAdapter;
import com.gzcentaline.mcoaark.R;

class ToggleListClickListener implements View.OnClickListener
{
  final TransformInfoActivity activity;

  ToggleListClickListener(TransformInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.contactGroupListView.isShown())
    {
      this.activity.groupStructureImg.setImageResource(R.drawable.mobark_work_leftarrow_on);
      this.activity.contactGroupListView.setVisibility(View.GONE);
      return;
    }
    this.activity.groupStructureImg.setImageResource(R.drawable.mobark_work_leftarrow);
    // Each opening builds a new adapter and rereads the groups, so changes made since the last
    // toggle appear.
    this.activity.resultAdapter = new IMGroupListAdapter(this.activity);
    this.activity.imGroupList = this.activity.contactManager.getIMGroups();
    this.activity.resultAdapter.setGroups(this.activity.imGroupList);
    this.activity.contactGroupListView.setVisibility(View.VISIBLE);
    this.activity.contactGroupListView.setAdapter(this.activity.resultAdapter);
  }
}
