/*
 * Routes a click on the back control through the activity's onBackPressed, so it acts like the
 * system back key.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

class SelectPersonBackClickListener implements View.OnClickListener
{

	final SelectPersonInfoActivity activity;

	SelectPersonBackClickListener(SelectPersonInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View v)
    {
		activity.onBackPressed();
    }

}
