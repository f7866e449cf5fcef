/*
 * Hosts the documents home screen: it sets the title and shows a ContentFragment in the center
 * frame, and its handleMessage does nothing. The fragment is added only when the fragment manager
 * does not already hold one there, as it would after the activity is recreated.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welmerex.mobileark.ui.activity.BaseFragmentActivity;
import com.welmerex.mobileark.ui.fragment.ContentFragment;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

public class McmHomeActivity extends BaseFragmentActivity {
  @Override
  public void bindViews() {
    super.bindViews();
    showBackMenu();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText(AppUtils.getString2(R.string.doc));
    FragmentManager mFragmentManager = getSupportFragmentManager();
    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
    ContentFragment contentFragment = (ContentFragment) mFragmentManager.findFragmentById(R.id.center_frame);
    // Reusing a fragment that is already there avoids stacking a second copy in the same frame.
    if (contentFragment == null) {
      contentFragment = new ContentFragment();
      mFragmentTransaction.add(R.id.center_frame, contentFragment);
      // Unlike commit, this does not throw if state has already been saved, at the risk of the
      // change being lost on restore.
      mFragmentTransaction.commitAllowingStateLoss();
    }
    // The commit above is asynchronous, so a newly created fragment may not be attached yet when
    // this call runs.
    contentFragment.hideStatusBar();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void initContentView() {
    setContentView(R.layout.mobark_activity_mcmhome);
  }

  @Override
  public void handleMessage(Message msg) {
  }
}
