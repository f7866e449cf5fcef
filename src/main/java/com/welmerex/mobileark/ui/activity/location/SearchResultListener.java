/*
 * Receives Baidu POI search pages for SearchActivity, filters them by distance and completeness,
 * and appends the results it keeps to the activity's shared results list. The first non-empty page
 * creates the PoiAdapter and attaches it to the list; later pages only notify it, because the
 * adapter holds that same list. Every path ends by stopping the load-more spinner, setting
 * load-more from hasMore and hiding the loading bar.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 初试搜索周边地点 和加载更多
 */
class SearchResultListener implements OnGetPoiSearchResultListener {
	final SearchActivity activity;

	SearchResultListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result != null) {
			List<PoiInfo> searchPois = result.getAllPoi();
			if (searchPois != null && searchPois.size() != 0) {
				for (PoiInfo info : searchPois) {
					// 过滤 百度返回地址不符合条件的结果
					if (activity.range != -1) {
						// With range 500, a place 620 away is skipped and one 480 away is kept; a
						// distance of -1 is also skipped.
						double distance = DistanceUtil.getDistance(
								activity.center, info.location);
						if (distance == -1 || distance > activity.range)
							continue;
					}

					PoiItem item = new PoiItem();
					item.setName(info.name);
					item.setAddress(info.address);
					item.setLocation(info.location);
					// A result with an empty address or no coordinate is dropped even when it
					// passes the distance check.
					if (StringUtils.isNotEmpty(info.address)
							&& info.location != null) {
						activity.results.add(item);
					}

				}

				if (activity.adapter == null) {
					activity.resultList.setPullRefreshEnable(false);
					activity.resultList.setXListViewListener(activity.self);

					activity.adapter = new PoiAdapter(activity.self, activity.results);
					activity.resultList.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}

				// A raw page of fewer than 10 results is treated as the last page, so 7 results
				// sets hasMore to false. hasMore also becomes false while nothing has been kept
				// yet.
				if (searchPois.size() < 10 || activity.results.size() < 1) {
					activity.hasMore = false;
				}
			} else {
				Toast.makeText(
						activity.self,
						activity.getResources().getString(
								R.string.location_search_empty),
						Toast.LENGTH_SHORT).show();
				activity.hasMore = false;
				if (activity.adapter != null && activity.pageNum == 0) {
					activity.adapter.clear();
				}
			}
		} else {
			activity.hasMore = false;
		}
		activity.resultList.stopLoadMore();
		activity.resultList.setPullLoadEnable(activity.hasMore);
		activity.loadingBar.setVisibility(View.INVISIBLE);
	}

}
