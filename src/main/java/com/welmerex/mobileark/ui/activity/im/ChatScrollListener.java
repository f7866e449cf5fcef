/*
 * Closes the group notice panel whenever the chat list's scroll state changes, and resets its
 * toolbar icon; the scroll position itself is ignored.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;
import android.widget.AbsListView;

import com.gzcentaline.mcoaark.R;

class ChatScrollListener implements AbsListView.OnScrollListener {
	
	final MessageChatActivity activity;

	ChatScrollListener(final MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		// Skipped when the panel is already hidden, so repeated scroll events do nothing.
		if (activity.groupLayout.isShown()) {
			activity.groupLayout.setVisibility(View.GONE);
			activity.rightSecondImage
					.setImageResource(R.drawable.mobark_group_chat_nocice);
		}
	}

}
