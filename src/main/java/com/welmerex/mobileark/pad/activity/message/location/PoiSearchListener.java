/*
 * Handles keyword POI search pages: results with an address and a location are appended to the
 * visible list, and hasMore is derived from the page size. In every case the spinner and the list
 * are restored afterwards.
 */
package com.welmerex.mobileark.pad.activity.message.location;

import android.widget.ProgressBar;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.welmerex.mobileark.ui.activity.location.SearchLocationItem;

import java.util.List;

import org.apache.commons.lang.StringUtils;

class PoiSearchListener implements OnGetPoiSearchResultListener {
    final LocationPadActivity activity;

    PoiSearchListener(LocationPadActivity locationActivity) {
	activity = locationActivity;
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
	if (result != null) {
	    List<PoiInfo> list = result.getAllPoi();
	    if (list != null) {
		if (!list.isEmpty()) {
		    SearchLocationItem item;
		    for (PoiInfo poiInfo : list) {
			item = new SearchLocationItem();
			item.setFlag(false);
			item.setName(poiInfo.name);
			item.setAddress(poiInfo.address);
			item.setLocation(poiInfo.location);
			// Items with an empty address or no location are dropped, so a page can add fewer rows
			// than the POIs it returned.
			if (!StringUtils.isEmpty(poiInfo.address) && poiInfo.location!=null) {
			activity.locationItems.add(item);
			}
		    }

		    activity.adapter.notifyDataSetChanged();

		    // a page shorter than the page size is the last one
		    if (list.size() < 10) {
			// Example: a page of 10 POIs keeps pull-to-load on, while 7 ends paging. The count
			// includes POIs filtered out above.
			activity.hasMore = false;
		    } else {
			activity.hasMore = true;
		    }
		} else {
		    activity.hasMore = false;
		}
	    } else {
		activity.hasMore = false;
	    }

	} else {
	    activity.hasMore = false;
	}
	// Runs for every outcome, including a null or empty result, so the list does not stay disabled
	// after searchPoi.
	activity.listView.stopRefresh();
	activity.listView.setPullLoadEnable(activity.hasMore);
	activity.loadingBar.setVisibility(ProgressBar.INVISIBLE);
	activity.listView.setEnabled(true);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult detailResult) {

    }
}
