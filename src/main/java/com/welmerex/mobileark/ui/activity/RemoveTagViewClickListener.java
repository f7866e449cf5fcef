/*
 * Removes one selected-contact view, found by its view tag, from the activity's selectedLayout,
 * then calls setVisible(false) on the tree adapter item at the stored position and refreshes the
 * tree list.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class RemoveTagViewClickListener implements View.OnClickListener
{
  final AddContactTreeListener host;
  final String tag;
  final int position;

  RemoveTagViewClickListener(AddContactTreeListener host, String tag, int position)
  {
    this.host = host;
    this.tag = tag;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    this.host.activity.selectedLayout.removeView(this.host.activity.selectedLayout.findViewWithTag(this.tag));
    this.host.activity.treeAdapter.getItemAt(this.position).setVisible(false);
    this.host.activity.treeAdapter.notifyDataSetChanged();
  }
}
