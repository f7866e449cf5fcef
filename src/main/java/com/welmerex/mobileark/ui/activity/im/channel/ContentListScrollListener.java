/*
 * Watches scrolling of the content list and reacts only when scrolling stops with the final row
 * visible. onScroll is left empty.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.widget.AbsListView;
import android.widget.Toast;

import com.gzcentaline.mcoaark.R;

class  ContentListScrollListener implements AbsListView.OnScrollListener
{
    final ContentListActivity activity;

    ContentListScrollListener(ContentListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount)
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // 最后一个可见的item是最后一条消息的位置
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1)
        {
            // When isLast is set, message 1 goes to the activity's handler; otherwise a short
            // no-more-content toast appears. The toast is created only while the activity's toast
            // field is null, and this listener never clears that field. It is therefore shown at
            // most once unless other code resets it.
            if (activity.isLast)
            {
                activity.getHandler().sendEmptyMessage(1);
            }
            else if (activity.toast == null)
            {
                activity.toast = Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getResources().getString(R.string.channal_content_has_no_more),
                        Toast.LENGTH_SHORT);
                activity.toast.show();
            }

        }
    }
}
