/*
 * A slide-to-finish gesture leaves through finishWithSelection, the same path as the back button.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.ui.widget.OnSlideFinishListener;

class ScrollToFinishListener implements OnSlideFinishListener
{
	final ContactsListActivity activity;

	ScrollToFinishListener( ContactsListActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onSlideFinish( )
	{
		activity.finishWithSelection( );
	}
}
