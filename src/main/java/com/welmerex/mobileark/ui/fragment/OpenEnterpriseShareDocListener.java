/*
 * Click handler that opens EnterpriseDocActivity for shared documents by putting FILE_TYPE.SHARE's
 * value under "type", the only difference from the personal entry. A null or empty
 * GlobalSet.encrykey shows the key-missing dialog instead.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;

import org.apache.commons.lang.StringUtils;

class OpenEnterpriseShareDocListener implements View.OnClickListener{
	final ContentFragment fragment;
	OpenEnterpriseShareDocListener(ContentFragment aFragment){
		fragment = aFragment;
	}
	@Override
	public void onClick(View v) {
		if(!StringUtils.isEmpty(GlobalSet.encrykey)){
			Intent intent = new Intent(fragment.mActivity,EnterpriseDocActivity.class);
			intent.putExtra("type", DocumentList.FILE_TYPE.SHARE.getValue());
			fragment.mActivity.startActivity(intent);
		}else{
			fragment.showKeyMissingDialog();
		}
	}
}
