/*
 * Stand-in for the location SDK's com.baidu.location.LocationClient. Fixes come from the host's
 * LocationManager (GPS when the option opens it, and the network provider), which Robolectric
 * lets a test set: start() and requestLocation() hand on the newest known fix, and while started
 * every new host fix is handed on too, on the main thread. With no known fix nothing is handed
 * on. Address and city come from the places the stand-in is given (StandinPlaces).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.StandinPlaces;
import com.baidu.mapapi.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener hostListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : providers()) {
            try {
                manager.requestLocationUpdates(provider, Math.max(0, option.scanSpan), 0f, hostListener, Looper.getMainLooper());
            } catch (RuntimeException e) {
                // no such provider or no permission: that provider gives no fixes
            }
        }
        deliver(lastKnown());
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        manager.removeUpdates(hostListener);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a locate was started, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver(lastKnown());
        return 0;
    }

    private List<String> providers() {
        List<String> result = new ArrayList<String>();
        if (manager == null) {
            return result;
        }
        if (option.openGps) {
            result.add(LocationManager.GPS_PROVIDER);
        }
        result.add(LocationManager.NETWORK_PROVIDER);
        return result;
    }

    private Location lastKnown() {
        Location newest = null;
        for (String provider : providers()) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                    newest = l;
                }
            } catch (RuntimeException e) {
                // no such provider or no permission
            }
        }
        return newest;
    }

    private void deliver(Location host) {
        if (host == null) {
            return;
        }
        final BDLocation fix = new BDLocation();
        fix.latitude = host.getLatitude();
        fix.longitude = host.getLongitude();
        fix.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(
                new Date(host.getTime() > 0 ? host.getTime() : System.currentTimeMillis()));
        fix.locType = LocationManager.GPS_PROVIDER.equals(host.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        fix.radius = host.getAccuracy();
        fix.speed = host.getSpeed();
        fix.satelliteNumber = host.getExtras() != null ? host.getExtras().getInt("satellites") : 0;
        if (option.needAddress) {
            LatLng point = new LatLng(fix.latitude, fix.longitude);
            List<PoiInfo> near = StandinPlaces.near(point, StandinPlaces.NEARBY_METRES);
            List<PoiInfo> area = StandinPlaces.near(point, StandinPlaces.CITY_METRES);
            fix.addrStr = near.isEmpty() ? null : near.get(0).address;
            fix.city = area.isEmpty() ? null : area.get(0).city;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
