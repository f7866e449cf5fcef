/*
 * Close button for IMEnlargeActivity; any click finishes the activity.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

/**
 * 关闭点击监听
 * 
 */
class EnlargeCloseClickListener implements View.OnClickListener {
  final IMEnlargeActivity activity;

  EnlargeCloseClickListener(IMEnlargeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
