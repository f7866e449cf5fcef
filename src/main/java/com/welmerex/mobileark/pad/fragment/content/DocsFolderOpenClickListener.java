/*
 * Opens the enterprise document browser from the left-hand content panel. When GlobalSet.encrykey
 * is non-empty, it builds a DocsPadFragment with type ENTERPRISE, links it back to the panel and
 * shows it in the detail area. Otherwise it shows the key-missing dialog.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.os.Bundle;
import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.DocumentList.FILE_TYPE;

import org.apache.commons.lang.StringUtils;

class DocsFolderOpenClickListener implements View.OnClickListener {
	
	final ContentLeftPadFragment fragment;

	DocsFolderOpenClickListener(ContentLeftPadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View view) {
		if (!StringUtils.isEmpty(GlobalSet.encrykey)) {
			DocsPadFragment docsFragment = new DocsPadFragment();
			docsFragment.setCurrentFragment(fragment);
			Bundle args = new Bundle();
			args.putString("type", FILE_TYPE.ENTERPRISE.getValue());
			docsFragment.setArguments(args);
			fragment.replaceDetailFragment(docsFragment);
			// The clicked view is marked as selected only after the detail fragment has been
			// replaced, so a missing key leaves the previous selection as it was.
			fragment.select(view);
		} else {
			fragment.showKeyMissingDialog();
		}
	}

}
