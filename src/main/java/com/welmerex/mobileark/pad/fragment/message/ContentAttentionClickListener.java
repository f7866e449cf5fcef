/*
 * Opens the detail page of the channel whose content is shown. It looks up fragment.channelCode in
 * the local channel database. If there is no record it shows the need-attention toast; otherwise
 * it passes the stored channel's fields to a new ChannelDetailPadFragment.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.view.View;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.gzcentaline.mcoaark.R;

class ContentAttentionClickListener implements View.OnClickListener {
    final ContentPadFragment fragment;

    ContentAttentionClickListener(ContentPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChannelDbManager dbMgr = ChannelDbManager.getInstance();
        CMSChannelInfo channel = dbMgr.getChannel(fragment.channelCode);
        // Having a local record is what counts as attended here, so isAttention below is fixed to
        // "1" rather than read from the record.
        if (channel == null) {
            fragment.showToastRes(R.string.channel_comment_need_attention);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("channelCode", channel.channelCode);
            bundle.putString("channelName", channel.channelName);
            bundle.putString("logoUrl", channel.logoUrl);
            bundle.putString("description", channel.description);
            bundle.putString("channelType", channel.channelType);
            bundle.putString("isAttention", "1");
            bundle.putString("summary", channel.summary);
            ChannelDetailPadFragment channelDetailPadFragment = new ChannelDetailPadFragment();
            channelDetailPadFragment.setArguments(bundle);
            // The content fragment must implement BundleConsumer for this cast to succeed.
            channelDetailPadFragment.setCallback((BundleConsumer) fragment);
            fragment.showDetailFragment(channelDetailPadFragment);
        }
    }
}
