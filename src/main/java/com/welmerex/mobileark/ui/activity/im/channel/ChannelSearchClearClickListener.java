/*
 * Empties ChannelSearchActivity's search input field when clicked, without running a search
 * itself.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.view.View;

class ChannelSearchClearClickListener implements View.OnClickListener
{
    final ChannelSearchActivity activity;

    ChannelSearchClearClickListener(ChannelSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.searchInput.setText("");
    }
}
