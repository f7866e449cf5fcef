/*
 * Adapts MDM agent callbacks to the activity: the plain callback logs out, while the
 * clear-settings callback first clears the activity's settings and then logs out.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobiark.mdm.OutCallbackListener;

class MdmCallbackListener implements OutCallbackListener {
  final BaseFragmentActivity activity;
  MdmCallbackListener(BaseFragmentActivity activity){
    this.activity = activity;
  };
  @Override
  public void doSomething() {
    activity.logout();
  }

  @Override
  public void doclearIncludeSetting() {
    activity.clearSettings();
    activity.logout();
  }
}
