/*
 * Opens ChannelSearchActivity in local mode (FROMLOCAL true) with request code 1. The
 * remote-search listener uses the same request code and differs only in this flag.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Intent;
import android.view.View;

class ChannelListLocalSearchClickListener implements View.OnClickListener
{

    final ChannelListActivity activity;

    ChannelListLocalSearchClickListener(ChannelListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ChannelSearchActivity.class);
        intent.putExtra("FROMLOCAL", true);
        activity.startActivityForResult(intent, 1);
    }

}
