/*
 * Click handler for the personal documents entry. It opens a DocsPadFragment for the personal file
 * type in the detail pane and marks the tapped entry as selected. When no key is set, it shows the
 * key-missing dialog instead.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.os.Bundle;
import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.DocumentList.FILE_TYPE;

import org.apache.commons.lang.StringUtils;

class PersonalDocsClickListener implements View.OnClickListener {
	final ContentLeftPadFragment fragment;

	PersonalDocsClickListener(ContentLeftPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// The personal documents open only when GlobalSet.encrykey is non-empty.
		if (!StringUtils.isEmpty(GlobalSet.encrykey)) {
			DocsPadFragment docsPadFragment = new DocsPadFragment();
			docsPadFragment.setCurrentFragment(fragment);
			Bundle bundle = new Bundle();
			// The detail fragment reads the value stored under "type" to know which documents to
			// list.
			bundle.putString("type", FILE_TYPE.PERSON.getValue());
			docsPadFragment.setArguments(bundle);
			fragment.replaceDetailFragment(docsPadFragment);
			fragment.select(view);
		} else {
			fragment.showKeyMissingDialog();
		}
	}
}
