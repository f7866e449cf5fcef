/*
 * Opens the channel detail page for a tapped search result. It copies the CMSChannelInfo at that
 * position into a bundle and shows a ChannelDetailPadFragment, with the search fragment registered
 * as its BundleConsumer callback. A null item is ignored.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.mobileark.net.obj.CMSChannelInfo;
import com.welmerex.mobileark.pad.BundleConsumer;

class ChannelSearchItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelSearchPadFragment fragment;

    ChannelSearchItemClickListener(ChannelSearchPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CMSChannelInfo cmsChannelInfo = (CMSChannelInfo)parent.getItemAtPosition(position);
        if (cmsChannelInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("logoUrl", cmsChannelInfo.logoUrl);
            bundle.putString("channelName", cmsChannelInfo.channelName);
            bundle.putString("channelCode", cmsChannelInfo.channelCode);
            bundle.putString("channelType", cmsChannelInfo.channelType);
            bundle.putString("description", cmsChannelInfo.description);
            bundle.putString("summary", cmsChannelInfo.summary);
            // In local mode the result is always marked attended with "1". Remote results keep the
            // item's own isAttention value.
            String isAttention = (fragment.fromLocal ? "1" : cmsChannelInfo.isAttention);
            bundle.putString("isAttention", isAttention);
            ChannelDetailPadFragment channelDetailPadFragment = new ChannelDetailPadFragment();
            channelDetailPadFragment.setArguments(bundle);
            // The cast requires ChannelSearchPadFragment to implement BundleConsumer; otherwise a
            // ClassCastException is thrown on click.
            channelDetailPadFragment.setCallback((BundleConsumer) fragment);
            fragment.showDetailFragment(channelDetailPadFragment);
        }
    }
}
