/*
 * Pull-to-load listener for the place list. Pull-refresh does nothing; load-more requests the next
 * keyword-search page or shows a no-more-data toast.
 */
package com.welmerex.mobileark.pad.activity.message.location;

import android.widget.Toast;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class LoadMoreListener implements PullRefreshListener {
    final LocationPadActivity activity;

    LoadMoreListener(LocationPadActivity locationActivity) {
	activity = locationActivity;
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Load the next page of the keyword search.
     */
    @Override
    public void onLoadMore() {
	// PoiSearchListener sets hasMore from the size of the last page. pageNum is raised before
	// searchPoi so that the search reads the new page index.
	if (activity.hasMore) {
	    activity.pageNum++;
	    activity.searchPoi();
	} else {
	    Toast.makeText(activity,
		    AppUtils.getString2(R.string.im_toast_location_nomoredata),
		    Toast.LENGTH_SHORT).show();
	}
    }

}
