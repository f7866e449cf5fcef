/*
 * Stand-in for the map SDK's com.baidu.mapapi.search.geocode.GeoCoder. Reverse geocoding answers
 * from the places the stand-in is given (StandinPlaces): the address of the nearest place within
 * a kilometre ("" when there is none) and those places as the POI list. The answer comes on the
 * main thread, as the SDK's does.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.StandinPlaces;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        List<PoiInfo> near = StandinPlaces.near(option.location, StandinPlaces.NEARBY_METRES);
        String address = near.isEmpty() ? "" : near.get(0).address;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address, near);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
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
