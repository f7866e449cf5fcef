/*
 * Opens ChannelDetailActivity for a tapped search result. It copies the channel's fields into
 * camel-case extras and uses request code 1, so the result comes back to the search activity.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.CMSChannelInfo;

class ChannelSearchItemClickListener implements AdapterView.OnItemClickListener
{
    final ChannelSearchActivity activity;

    ChannelSearchItemClickListener(ChannelSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        CMSChannelInfo info = (CMSChannelInfo) parent.getItemAtPosition(position);
        // A null item at the tapped position is ignored, and nothing is launched.
        if (null != info)
        {
            Intent intent = new Intent(activity, ChannelDetailActivity.class);
            intent.putExtra("logoUrl", info.logoUrl);
            intent.putExtra("channelName", info.channelName);
            intent.putExtra("channelCode", info.channelCode);
            intent.putExtra("channelType", info.channelType);
            intent.putExtra("description", info.description);
            intent.putExtra("summary", info.summary);
            // Results of a local search are sent with isAttention "1", while remote results pass
            // the channel's own value.
            if (activity.fromLocal)
            {
                intent.putExtra("isAttention", "1");
            }
            else
            {
                intent.putExtra("isAttention", info.isAttention);
            }
            activity.startActivityForResult(intent, 1);

        }
    }
}
