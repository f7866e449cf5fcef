/*
 * Pages the reminder adapter forward when scrolling settles on the list's last row, or shows a
 * no-more toast when the adapter reports no further pages.
 */
package com.welmerex.mobileark.ui.activity.im.remind;

import android.widget.AbsListView;
import android.widget.Toast;

import com.gzcentaline.mcoaark.R;

class RemindScrollListener implements AbsListView.OnScrollListener {
    final RemindUndoActivity activity;
    
    RemindScrollListener(RemindUndoActivity a) {activity = a;}
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Testing only on the idle state means the bottom check runs once when a scroll settles,
        // not on every scroll frame, which is why onScroll stays empty.
        if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            if(view.getLastVisiblePosition() == view.getCount()-1){//滑到底部
                if(activity.adapter.hasMore()){
                    activity.adapter.nextPage();
                    // The list only draws the newly revealed page after this notify.
                    activity.adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.remind_list_no_more), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
