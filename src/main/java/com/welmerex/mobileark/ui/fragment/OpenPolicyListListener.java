/*
 * Click handler that opens DevicePolicyListActivity with the captured modules list under
 * "policys". The list is held by reference, so changes made to it before the click are included.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.more.DevicePolicyListActivity;

import java.util.ArrayList;

class OpenPolicyListListener implements View.OnClickListener{
	  final DeviceFragment fragment;
	  final ArrayList modules;
	OpenPolicyListListener(DeviceFragment aFragment,ArrayList aModules){
		fragment = aFragment;
		modules = aModules;
	}
      @Override
      public void onClick(View v)
      {
      	Intent intent = new Intent(fragment.mActivity, DevicePolicyListActivity.class);
			intent.putExtra("policys", modules);
			fragment.startActivity(intent);
      }
}
