/*
 * Click handler that calls the fragment's close method on every tap, whatever view raised it.
 */
package com.welmerex.mobileark.ui.fragment;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final Html5Fragment fragment;

  CloseClickListener(Html5Fragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.close();
  }
}
