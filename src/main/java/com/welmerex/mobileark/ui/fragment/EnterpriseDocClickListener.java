/*
 * Opens the enterprise document list, passing the ENTERPRISE file-type value as the type extra,
 * only when GlobalSet.encrykey is non-empty. A null or empty key shows the fragment's key-missing
 * dialog instead.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;

import org.apache.commons.lang.StringUtils;

class EnterpriseDocClickListener implements View.OnClickListener {
	EnterpriseDocClickListener(ContentFragment fragment) {
		ownerFragment= fragment;
	}

	final ContentFragment ownerFragment;

	@Override
	public void onClick(View v) {
		if (!StringUtils.isEmpty(GlobalSet.encrykey)) {
			Intent it = new Intent(ownerFragment.mActivity,
					EnterpriseDocActivity.class);
			it.putExtra("type", DocumentList.FILE_TYPE.ENTERPRISE.getValue());
			ownerFragment.mActivity.startActivity(it);
		} else {
			ownerFragment.showKeyMissingDialog();
		}
	}
	
}
