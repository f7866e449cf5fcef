/*
 * Opens the content list of the channel shown in ChannelDetailActivity. It passes the channel's
 * code, name and logo URL, along with the activity's current isAttended flag.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Intent;
import android.view.View;

class ChannelDetailOpenContentListListener implements View.OnClickListener
{
    final ChannelDetailActivity activity;

    ChannelDetailOpenContentListListener(ChannelDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ContentListActivity.class);
        intent.putExtra("channelcode", activity.channelInfo.channelCode);
        intent.putExtra("channelname", activity.channelInfo.channelName);
        intent.putExtra("channelhead", activity.channelInfo.logoUrl);
        // Marks this launch as history. ChannelListItemClickListener opens the same screen without
        // this extra.
        intent.putExtra("ISHISTORY", true);
        intent.putExtra("isAttended", activity.isAttended);
        activity.startActivity(intent);
    }

}
