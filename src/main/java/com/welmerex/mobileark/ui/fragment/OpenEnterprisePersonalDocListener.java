/*
 * Click handler that opens EnterpriseDocActivity for personal documents, passing
 * FILE_TYPE.PERSON's value under the "type" extra. As with the other document entries, a null or
 * empty GlobalSet.encrykey shows the key-missing dialog and nothing is launched.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;

import org.apache.commons.lang.StringUtils;

class OpenEnterprisePersonalDocListener implements View.OnClickListener{
	final ContentFragment fragment;
	OpenEnterprisePersonalDocListener(ContentFragment aFragment){
		fragment = aFragment;
	}
	@Override
	public void onClick(View v) {
		if(!StringUtils.isEmpty(GlobalSet.encrykey)){
			Intent intent = new Intent(fragment.mActivity,EnterpriseDocActivity.class);
			intent.putExtra("type", DocumentList.FILE_TYPE.PERSON.getValue());
			fragment.mActivity.startActivity(intent);
		}else{
			fragment.showKeyMissingDialog();
		}
	}
}
