/*
 * Stand-in for the map SDK's com.baidu.mapapi.map.BaiduMap: the state of one map (centre, zoom,
 * type, markers). There are no tiles. Every change of centre or zoom, set, animated or dragged
 * on the MapView, tells the status listener start, change and finish, on the main thread, as
 * the SDK does.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMapStatusChangeListener listener;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    private int mapType = MAP_TYPE_NORMAL;
    private InfoWindow infoWindow;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        change(update);
    }

    /** The stand-in does not animate: the map takes the new status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        change(update);
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options.position, options.icon);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Shows the window's view above its point, in place of any window shown before. */
    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.invalidate();
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    void removeMarker(Marker marker) {
        markers.remove(marker);
        view.invalidate();
    }

    List<Marker> markers() {
        return markers;
    }

    private void change(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        final MapStatus old = status;
        status = new MapStatus(update.target != null ? update.target : old.target,
                update.zoom != null ? update.zoom : old.zoom);
        view.invalidate();
        final MapStatus now = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMapStatusChangeStart(old);
                    listener.onMapStatusChange(now);
                    listener.onMapStatusChangeFinish(now);
                }
            }
        });
    }

    /** Metres that one pixel covers at the current zoom (the web map scale at the equator). */
    double metresPerPixel() {
        return 156543.03392d * Math.cos(Math.toRadians(status.target.latitude)) / Math.pow(2, status.zoom);
    }

    /** A drag on the view by dx, dy pixels moves the centre the other way. */
    void dragBy(float dx, float dy) {
        double m = metresPerPixel();
        double lat = status.target.latitude + (dy * m) / 111320d;
        double lng = status.target.longitude - (dx * m) / (111320d * Math.cos(Math.toRadians(status.target.latitude)));
        change(new MapStatusUpdate(new LatLng(lat, lng), null));
    }
}
