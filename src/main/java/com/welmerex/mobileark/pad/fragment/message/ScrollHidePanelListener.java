/*
 * Closes the group notice panel when the chat list's scroll state changes and resets the header
 * icon to its closed image, like the hide branch of NoticeToggleClickListener. Scroll positions
 * are ignored.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;
import android.widget.AbsListView;

class ScrollHidePanelListener
    implements android.widget.AbsListView.OnScrollListener
{

    final MessageChatPadFragment fragment;

    ScrollHidePanelListener(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Fires on every state change, including the return to idle, and does nothing when the
        // panel is already hidden.
        if(fragment.groupLayout.isShown())
        {
            fragment.groupLayout.setVisibility(View.GONE);
            fragment.firstImage.setImageResource(com.gzcentaline.mcoaark.R.drawable.mobark_group_chat_nocice);
        }
    }
}
