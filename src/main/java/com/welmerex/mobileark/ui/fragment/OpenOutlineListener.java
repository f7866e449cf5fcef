/*
 * Click handler on the device page that opens GetOutlineActivity with the rule infos of the
 * captured SecurityInfo under "rules". getRuleinfos is called at click time, so the extra reflects
 * that object's state then.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.net.obj.SecurityInfo;
import com.welmerex.mobileark.ui.activity.more.GetOutlineActivity;

class OpenOutlineListener implements View.OnClickListener{
	final DeviceFragment fragment;
	final SecurityInfo securityInfo;
	OpenOutlineListener(DeviceFragment aFragment,SecurityInfo aSecurityInfo){
		fragment = aFragment;
		securityInfo = aSecurityInfo;
	}
      @Override
      public void onClick(View v)
      {
    	  Intent intent = new Intent(fragment.mActivity, GetOutlineActivity.class);
    	  	intent.putExtra("rules", securityInfo.getRuleinfos());
			fragment.startActivity(intent);
      }
}
