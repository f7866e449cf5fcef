package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks the tapped option as the attribute's new value and redraws the check marks.
 */
class OptionItemClickListener implements AdapterView.OnItemClickListener {
  final UserInfoSelectPadFragment fragment;

  OptionItemClickListener(UserInfoSelectPadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    fragment.initialValue = (String) parent.getItemAtPosition(position);
    fragment.adapter.notifyDataSetChanged();
  }
}
