/*
 * Part of the map SDK stand-in (not in the real SDK): the places that the stand-in's geocoding,
 * POI search and location addresses answer from. The real SDK asks the map maker's servers; the
 * stand-in knows only the places it is given here (by a test or the start command), in memory.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StandinPlaces {
    /** A place within this distance of a point is "at" it: its address and the nearby POIs. */
    public static final double NEARBY_METRES = 1000d;
    /** A point takes the city of the nearest place within this distance. */
    public static final double CITY_METRES = 50000d;

    private static final List<PoiInfo> places = new ArrayList<PoiInfo>();

    public static synchronized void add(String name, String address, String city, double latitude, double longitude) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.address = address;
        info.city = city;
        info.location = new LatLng(latitude, longitude);
        places.add(info);
    }

    public static synchronized void clear() {
        places.clear();
    }

    /** Places within maxMetres of the point, nearest first. */
    public static synchronized List<PoiInfo> near(final LatLng point, double maxMetres) {
        List<PoiInfo> result = new ArrayList<PoiInfo>();
        if (point == null) {
            return result;
        }
        for (PoiInfo info : places) {
            if (DistanceUtil.getDistance(point, info.location) <= maxMetres) {
                result.add(info);
            }
        }
        Collections.sort(result, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location),
                        DistanceUtil.getDistance(point, b.location));
            }
        });
        return result;
    }

    /** Places of the city (any city when null) whose name or address holds the keyword. */
    public static synchronized List<PoiInfo> search(String city, String keyword) {
        List<PoiInfo> result = new ArrayList<PoiInfo>();
        String key = keyword == null ? "" : keyword.trim();
        for (PoiInfo info : places) {
            boolean inCity = city == null || city.equals(info.city);
            boolean matches = (info.name != null && info.name.contains(key))
                    || (info.address != null && info.address.contains(key));
            if (inCity && matches) {
                result.add(info);
            }
        }
        return result;
    }
}
