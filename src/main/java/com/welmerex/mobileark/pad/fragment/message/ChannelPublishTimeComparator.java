/*
 * Orders channels so that the one whose first content item has the later publish time comes first.
 * Channels whose mContentInfos is null sort after channels with content, and two null ones compare
 * equal.
 */
package com.welmerex.mobileark.pad.fragment.message;

import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.net.obj.ContentInfo;

import java.util.Comparator;

class ChannelPublishTimeComparator implements Comparator
{
    final ChannelPadFragment fragment;

    ChannelPublishTimeComparator(ChannelPadFragment fragment) {
        this.fragment = fragment;
    }

    public int compareChannels (CMSChannelInfo channel1, CMSChannelInfo channel2) {
        int result;
        if (channel2.mContentInfos == null && channel1.mContentInfos == null)
            result = 0;
        else if (channel2.mContentInfos == null)
            result = -1;
        else if (channel1.mContentInfos == null)
            result = 1;
        else 
            result = ((ContentInfo) channel2.mContentInfos.get(0)).mPublishTime.compareTo(((ContentInfo) channel1.mContentInfos.get(0)).mPublishTime);
        
        return result;
    }
    
    @Override
    public int compare(Object object1, Object object2) {
        return compareChannels((CMSChannelInfo)object1, (CMSChannelInfo)object2);
    }   
}
