/*
 * Watches the forward screen's search input and debounces local searches. Each change cancels any
 * pending message 1 on searchHandler and stores the text in searchKeyword. For non-empty text
 * while ContactConfig.isDirty is false, it posts message 1 again after 200 ms. Empty text, or the
 * dirty state (where TransformSearchEditorActionListener starts searches instead), returns the
 * screen to the structure list.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;

class TransformSearchTextWatcher implements TextWatcher  
{
	final TransformInfoFragment transformFragment;
	TransformSearchTextWatcher(TransformInfoFragment fragment){
		this.transformFragment=fragment;
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		// Removing the pending message first means only the last edit within 200 ms triggers a
		// search. For example, typing "ab" quickly posts once, after "b".
		transformFragment.searchHandler.removeMessages(1);
		transformFragment.searchKeyword = s.toString();
		// searchKeyword is still updated in this branch, so a later editor action or load-more
		// uses the newest text.
		if(TextUtils.isEmpty(s)||ContactConfig.isDirty){
			transformFragment.noResultText.setVisibility(View.GONE);
			transformFragment.resultListView.setVisibility(View.GONE);
			transformFragment.noResultLayout.setVisibility(View.GONE);
			transformFragment.structureListView.setVisibility(View.VISIBLE);
			transformFragment.searchDeleteView.setVisibility(View.GONE);	
		}
		else
		{
			transformFragment.searchHandler.sendEmptyMessageDelayed(1, 200);
		}
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
    		int after)
    {
    	
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		
	}
}
