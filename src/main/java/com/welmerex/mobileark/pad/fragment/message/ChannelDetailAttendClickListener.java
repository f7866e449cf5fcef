/*
 * Handles the attend button on a channel detail page. If isAttended is already true, it opens a
 * new content fragment for the channel with isAttended true; otherwise it posts message 1 to the
 * fragment handler.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Bundle;
import android.view.View;

class ChannelDetailAttendClickListener implements View.OnClickListener {
    final ChannelDetailPadFragment fragment;

    ChannelDetailAttendClickListener(ChannelDetailPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAttended) {
            // 如果已经关注，则直接进入该频道的详情
            Bundle bundle = new Bundle();
            int requestCode = 1;
            bundle.putInt("REQUEST_CODE", requestCode);
            // dispatchBundle gets the bundle while it holds only REQUEST_CODE 1. The channel code,
            // name and logo are added to that same bundle afterwards.
            fragment.dispatchBundle(bundle);
            bundle.putString("channelcode", fragment.channelInfo.channelCode);
            bundle.putString("channelname", fragment.channelInfo.channelName);
            bundle.putString("channelhead", fragment.channelInfo.logoUrl);
            bundle.putBoolean("isAttended",true);
            fragment.contentFragment = new ContentPadFragment();
            fragment.contentFragment.setArguments(bundle);
            // The detail page is popped before the content fragment is shown, and the new fragment
            // is kept in contentFragment.
            fragment.popBackStackSafe();
            fragment.showDetailFragment(fragment.contentFragment);
        } else {
            fragment.getHandler().sendEmptyMessage(1);
        }
    }
}
