/*
 * Saves an edited group notice. The trimmed text is dispatched under groupNotice only if it
 * differs from the current notice, and the screen is then popped. The exception is changed text
 * longer than 150 characters, which shows a toast and keeps the editor open.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class GroupNoticeSaveListener implements View.OnClickListener {
	GroupNoticeSaveListener(ImGroupNoticeFragment fragment) {
		ownerFragment = fragment;
	}

	final ImGroupNoticeFragment ownerFragment;

	@Override
	public void onClick(View v) {
		
		String content = ownerFragment.noticeEdit.getText().toString().trim();
		if(content==null){
			
			ownerFragment.popBackStackSafe();
		} 
		if (!content.equals(ownerFragment.groupNotice)) {
			if(content.length()>150){
				ownerFragment.showToast( AppUtils.getResString( R.string.im_group_declared_max));
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("groupNotice", content);
            ownerFragment.dispatchBundle(bundle);
		} 
			ownerFragment.popBackStackSafe();
	}
		
}
