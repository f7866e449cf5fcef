/*
 * Counts clicks in the activity's easterEggCount, and on the tenth click it resets the count to
 * zero and shows the log upload, image upload and plugin version layouts.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

class AboutEasterEggClickListener implements View.OnClickListener
{
    final AboutActivity activity;

    AboutEasterEggClickListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
	    activity.easterEggCount++;
	    if(activity.easterEggCount >= 10)
	    {
		    activity.easterEggCount = 0;
		    activity.logUploadLayout.setVisibility(View.VISIBLE);
		    activity.imageUploadLayout.setVisibility(View.VISIBLE);
		    activity.pluginVersionLayout.setVisibility(View.VISIBLE);
	    }
    }
}
