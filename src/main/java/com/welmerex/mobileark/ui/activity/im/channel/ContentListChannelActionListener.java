/*
 * Handles the two entries of ContentListActivity's popup menu. Each one deletes stored contents of
 * the current channel, rebuilds the adapter's list from the store and refreshes the channel's
 * latest content. The menu is dismissed for any index.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.ui.widget.OnPopupItemClickListener;

class ContentListChannelActionListener implements OnPopupItemClickListener
{
    final ContentListActivity activity;
    final String remark;

    ContentListChannelActionListener(ContentListActivity activity, String remark)
    {
        this.activity = activity;
        this.remark=remark;
    }

    @Override
    public void onItemClick(int index)
    {
        ChannelDbManager channelManager = ChannelDbManager.getInstance();
        if (index == 0)
        {
            // Index 0 passes the remark given at construction, and index 1 passes null instead.
            // Any other index only dismisses the menu.
            channelManager.deleteContents(activity.channelCode, remark);
            activity.contentAdapter.setContentList(activity.buildChannels(activity.channelCode));
            channelManager.refreshLatestContent(activity.channelCode);
        }
        else if (index == 1)
        {
            channelManager.deleteContents(activity.channelCode, null);
            activity.contentAdapter.setContentList(activity.buildChannels(activity.channelCode));
            channelManager.refreshLatestContent(activity.channelCode);
        }
        activity.popupMenu.dismiss();
    }
}
