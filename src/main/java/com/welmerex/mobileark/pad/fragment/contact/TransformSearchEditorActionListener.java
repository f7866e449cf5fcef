/*
 * Editor-action handler for the forward screen's search box. On Send or Enter, and only while
 * ContactConfig.isDirty is true, it starts a search. An empty query shows a toast. Otherwise it
 * shows progress, posts message 2 to searchHandler after 10 ms and clears memberList.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class TransformSearchEditorActionListener implements TextView.OnEditorActionListener{

	final TransformInfoFragment transformFragment;
	TransformSearchEditorActionListener(TransformInfoFragment fragment){
		this.transformFragment=fragment;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId==EditorInfo.IME_ACTION_SEND
		|| (event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER))
		{
			if(ContactConfig.isDirty){
				if(TextUtils.isEmpty(transformFragment.searchInput.getText().toString()))
				{
					transformFragment.showToast(AppUtils.getString2(R.string.contact_search_not_empty));
				}else{
					transformFragment.showProgress();
					transformFragment.searchHandler.sendEmptyMessageDelayed(2, 10);
					// memberList is cleared right away, before the delayed message can be handled,
					// so the handler starts from an empty list.
					transformFragment.memberList.clear();
				}
			}
		}
		// Returning false leaves the action unconsumed, so the default editor handling still runs.
		return false;
	}
	
}
