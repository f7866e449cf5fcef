/*
 * Option handler that places a phone call to the text it was built with, using the fragment's host
 * activity, whichever option view is clicked.
 */
package com.welmerex.mobileark.ui.fragment;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOptionItemClickListener;
import com.welmerex.util.AppUtils;

class TextActionListener
  implements OnOptionItemClickListener
{
  final Html5Fragment fragment;
  final String text;

  TextActionListener(Html5Fragment fragment, String text)
  {
    this.fragment = fragment;
    this.text = text;
  }
  
  @Override
  public void onOptionItemClick(View view)
  {
    AppUtils.callPhone(this.fragment.mActivity, this.text);
  }
}
