/*
 * Starts paged loading of channel content when the list comes to rest at its end. onScroll does
 * nothing; all the work happens when the scroll state becomes idle.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.res.Resources;
import android.widget.AbsListView;

import com.gzcentaline.mcoaark.R;

class ContentScrollListener implements AbsListView.OnScrollListener {
    final ContentPadFragment fragment;

    ContentScrollListener(ContentPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The last visible row must be the final adapter row; with 20 rows,
            // getLastVisiblePosition must return 19. Then, if hasMore is true, message 1 is
            // posted. Otherwise the no-more-content toast appears each time the list stops at the
            // end.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                if (fragment.hasMore) {
                    fragment.getHandler().sendEmptyMessage(1);
                } else {
                    Resources resources = fragment.activity.getResources();
                    String text = resources.getString(R.string.channal_content_has_no_more);
                    fragment.showToast(text);
                }
            }
        }
    }
}
