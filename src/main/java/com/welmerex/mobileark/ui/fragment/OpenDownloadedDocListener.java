/*
 * Click handler that opens the downloaded documents screen only when GlobalSet.encrykey is
 * non-empty. With a null or empty key it shows the fragment's key-missing dialog instead, and the
 * launch goes through the host activity.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.ui.activity.mcm.DocDownloadedActivity;

import org.apache.commons.lang.StringUtils;

class OpenDownloadedDocListener implements View.OnClickListener {
	final ContentFragment fragment;

	OpenDownloadedDocListener(ContentFragment activity) {
		fragment = activity;
	}

	@Override
	public void onClick(View v) {
		if(!StringUtils.isEmpty(GlobalSet.encrykey)){
			Intent intent = new Intent(fragment.mActivity, DocDownloadedActivity.class);

			fragment.mActivity.startActivity(intent);
		}else{
			fragment.showKeyMissingDialog();
		}
	}
}
