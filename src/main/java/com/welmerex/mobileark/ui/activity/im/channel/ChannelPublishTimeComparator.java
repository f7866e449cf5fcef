/*
 * Orders CMSChannelInfo objects by the publish time of the first entry in each channel's
 * mContentInfos list, for sorting ChannelListActivity's channels. The raw compare casts its Object
 * arguments and delegates to compareChannels.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;

import java.util.Comparator;

class ChannelPublishTimeComparator implements Comparator
{
    final ChannelListActivity activity;

    ChannelPublishTimeComparator(ChannelListActivity activity)
    {
        this.activity = activity;
    }

    // Newest publish time first; channels without content sort last
    public int compareChannels(CMSChannelInfo firstChannel, CMSChannelInfo secondChannel)
    {
        if (secondChannel.mContentInfos == null && firstChannel.mContentInfos == null)
        {
            return 0;
        }
        else if (secondChannel.mContentInfos == null)
        {
            return -1;
        }
        else if (firstChannel.mContentInfos == null)
        {
            return 1;
        }
        // Times are compared as strings, so the order is lexicographic. The arguments are swapped
        // to give descending order: with first "09" and second "10", "10".compareTo("09") is
        // positive, so the first channel sorts after the second.
        return ((ContentInfo) secondChannel.mContentInfos.get(0)).mPublishTime
                .compareTo(((ContentInfo) firstChannel.mContentInfos.get(0)).mPublishTime);
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareChannels((CMSChannelInfo) first, (CMSChannelInfo) second);
    }
}
