/*
 * Click handler that forwards every tap on its view to the fragment's onCustomBackPressed,
 * whichever view raised it.
 */
package com.welmerex.mobileark.ui.fragment;

import android.view.View;

class BackClickListener
  implements View.OnClickListener
{
  final Html5Fragment fragment;

  BackClickListener(Html5Fragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    this.fragment.onCustomBackPressed();
  }
}
