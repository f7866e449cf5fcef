/*
 * Opens ChannelSearchActivity with FROMLOCAL false and request code 1. In this mode
 * ChannelSearchItemClickListener forwards each result's own isAttention value instead of forcing
 * it to "1".
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Intent;
import android.view.View;

class ChannelListRemoteSearchClickListener implements View.OnClickListener
{
    final ChannelListActivity activity;

    ChannelListRemoteSearchClickListener(ChannelListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ChannelSearchActivity.class);
        intent.putExtra("FROMLOCAL", false);
        activity.startActivityForResult(intent, 1);
    }

}
