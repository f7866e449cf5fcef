/*
 * Stand-in for the map SDK's com.baidu.mapapi.search.poi.PoiSearch. A city search answers from the
 * places the stand-in is given (StandinPlaces) whose name or address holds the keyword, one page
 * of pageCapacity from pageNum on (a page past the end is empty). The answer comes on the main
 * thread, as the SDK's does.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.StandinPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.keyword == null) {
            return false;
        }
        List<PoiInfo> all = StandinPlaces.search(option.city, option.keyword);
        int from = Math.max(0, option.pageNum) * option.pageCapacity;
        int to = Math.min(all.size(), from + option.pageCapacity);
        final PoiResult result = new PoiResult(from < to
                ? new ArrayList<PoiInfo>(all.subList(from, to)) : new ArrayList<PoiInfo>());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Releases the listener: no answer is delivered after this. */
    public void destroy() {
        listener = null;
    }
}
