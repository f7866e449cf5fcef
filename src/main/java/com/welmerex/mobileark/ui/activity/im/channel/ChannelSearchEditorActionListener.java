/*
 * Starts a search on every editor action from the search field, whatever its action id.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.view.KeyEvent;
import android.widget.TextView;

class ChannelSearchEditorActionListener implements TextView.OnEditorActionListener
{
    final ChannelSearchActivity activity;

    ChannelSearchEditorActionListener(ChannelSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        activity.performSearch(activity.searchInput);
        // Returning false leaves the action unconsumed, so the platform still applies its default
        // handling to it.
        return false;
    }

}
