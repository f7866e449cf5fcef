/*
 * Click handler that opens the share options: on a tablet it shows the fragment's share dialog,
 * otherwise the share popup anchored at the bottom of the fragment's root view.
 */
package com.welmerex.mobileark.ui.fragment;

import android.view.View;

import com.welmerex.util.DeviceUtil;

class ShareClickListener
  implements View.OnClickListener
{
  final Html5Fragment fragment;

  ShareClickListener(Html5Fragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    if (DeviceUtil.isTablet(this.fragment.mActivity))
    {
      this.fragment.mShareDialog.show();
      return;
    }
    this.fragment.mSharePopup.showAtBottom(this.fragment.mRoot);
  }
}
