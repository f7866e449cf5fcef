/*
 * Click handler that opens FileTransActivity from the host activity when GlobalSet.encrykey is
 * non-empty. A null or empty key shows the fragment's key-missing dialog and launches nothing.
 */
package com.welmerex.mobileark.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.ui.activity.mcm.FileTransActivity;

import org.apache.commons.lang.StringUtils;

class OpenFileTransferListener implements View.OnClickListener{
	final ContentFragment fragment;
	OpenFileTransferListener(ContentFragment aFragment){
		fragment = aFragment;
	}
	@Override
	public void onClick(View v) {
		if(!StringUtils.isEmpty(GlobalSet.encrykey)){
			Intent intent = new Intent(fragment.mActivity, FileTransActivity.class);
			fragment.mActivity.startActivity(intent);
		}else{
			fragment.showKeyMissingDialog();
		}
	}
}
