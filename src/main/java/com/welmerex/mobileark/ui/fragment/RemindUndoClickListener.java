/*
 * Click handler that opens the remind undo screen: each tap starts RemindUndoActivity from the
 * fragment's host activity through the fragment.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.im.remind.RemindUndoActivity;

class RemindUndoClickListener
  implements View.OnClickListener
{
  final IMFragment fragment;

  RemindUndoClickListener(IMFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.startActivity(new Intent(this.fragment.mActivity, RemindUndoActivity.class));
  }
}
