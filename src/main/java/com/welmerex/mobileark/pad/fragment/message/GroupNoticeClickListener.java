/*
 * Opens an ImGroupNoticeFragment in the detail area, built from the fragment's owner flag and
 * current notice text, with selfRef as its callback.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.ui.fragment.ImGroupNoticeFragment;

class GroupNoticeClickListener
    implements android.view.View.OnClickListener
{

    final MessageChatPadFragment fragment;

    GroupNoticeClickListener(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        ImGroupNoticeFragment noticeFragment = ImGroupNoticeFragment.newInstance(fragment.isOwner, fragment.groupNotice);
        // The cast throws ClassCastException if selfRef is not a BundleConsumer. The callback is
        // set before showDetailFragment, so it is in place once the notice fragment is shown.
        noticeFragment.setCallback((BundleConsumer)fragment.selfRef);
        fragment.showDetailFragment(noticeFragment);
    }
}
