/*
 * Runs the search activity's performSearch on the current search input field when the search
 * button is clicked.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.view.View;

class ChannelSearchButtonClickListener implements View.OnClickListener
{
    final ChannelSearchActivity activity;

    ChannelSearchButtonClickListener(ChannelSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.performSearch(activity.searchInput);
    }
}
