/*
 * Opens ChannelDetailActivity for the current channel only when the channel is found in the local
 * channel store. Otherwise it shows the channel_comment_need_attention toast.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Intent;
import android.view.View;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.gzcentaline.mcoaark.R;

class ContentListCommentClickListener implements View.OnClickListener
{

    final ContentListActivity activity;

    ContentListCommentClickListener(ContentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        CMSChannelInfo info = ChannelDbManager.getInstance().getChannel(activity.channelCode);
        if (null == info)
        {
            activity.showToast(R.string.channel_comment_need_attention);
        }
        else
        {
            Intent intent = new Intent(activity, ChannelDetailActivity.class);
            intent.putExtra("channelCode", info.channelCode);
            intent.putExtra("channelName", info.channelName);
            intent.putExtra("logoUrl", info.logoUrl);
            intent.putExtra("description", info.description);
            intent.putExtra("channelType", info.channelType);
            // A channel found in the store is sent with isAttention "1". The extras use the same
            // camel-case keys as ChannelSearchItemClickListener, and request code 1 returns the
            // result to this activity.
            intent.putExtra("isAttention", "1");
            intent.putExtra("summary", info.summary);

            activity.startActivityForResult(intent, 1);
        }
    }

}
