/*
 * Scroll listener for the forward screen. It hides the soft keyboard on every scroll-state change
 * and ignores the scroll positions themselves.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class TransformInfoScrollListener implements AbsListView.OnScrollListener 
{
	final TransformInfoFragment transformFragment;
	TransformInfoScrollListener(TransformInfoFragment fragment){
		this.transformFragment=fragment;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// The keyboard is hidden through resultListView, whichever list reported the scroll.
		KeyboardUtils.hideSoftInput(transformFragment.resultListView);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
