// Stands in for the Tencent location SDK's manager (a device: GPS, cell and Wi-Fi positioning).
// Each requestLocationUpdates reports one location, on the main thread, taken from system
// properties: xfbroker.lat / xfbroker.lng (degrees; default 22.24499, 113.57483),
// xfbroker.loc.name, xfbroker.loc.address and xfbroker.loc.city. xfbroker.loc.error set to a
// non-zero number reports that error instead. The location carries one point of interest: the
// place itself, at distance 0.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentLocationManager {
    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private static TencentLocationManager sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TencentLocationListener> listeners = new ArrayList<TencentLocationListener>();
    private int coordinateType = COORDINATE_TYPE_GCJ02;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager();
        }
        return sInstance;
    }

    public void setCoordinateType(int coordinateType) {
        // The type is stored but never read: the location always carries the xfbroker coordinates
        // unchanged, whereas the Tencent SDK converts its fixes to WGS84 or GCJ-02 as set here.
        this.coordinateType = coordinateType;
    }

    /** Returns 0 (the request was taken); the location follows on the main thread. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        if (listener == null) {
            return 1;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    // Removed before the fix arrived: nothing is reported.
                    if (!listeners.contains(listener)) {
                        return;
                    }
                }
                int error = Integer.getInteger("xfbroker.loc.error", 0);
                if (error != TencentLocation.ERROR_OK) {
                    listener.onLocationChanged(null, error, "location error " + error);
                } else {
                    listener.onLocationChanged(currentLocation(), TencentLocation.ERROR_OK, "OK");
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public int startIndoorLocation() {
        return 0;
    }

    public int stopIndoorLocation() {
        return 0;
    }

    static double setting(String name, double def) {
        String value = System.getProperty(name);
        if (value == null) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static TencentLocation currentLocation() {
        final double lat = setting("xfbroker.lat", 22.24499);
        final double lng = setting("xfbroker.lng", 113.57483);
        final String name = System.getProperty("xfbroker.loc.name", "当前位置");
        final String address = System.getProperty("xfbroker.loc.address", "当前位置");
        final String city = System.getProperty("xfbroker.loc.city", "珠海市");
        final TencentPoi poi = new TencentPoi() {
            public String getName() { return name; }
            public String getAddress() { return address; }
            public double getLatitude() { return lat; }
            public double getLongitude() { return lng; }
            public double getDistance() { return 0; }
        };
        return new TencentLocation() {
            public double getLatitude() { return lat; }
            public double getLongitude() { return lng; }
            public double getAltitude() { return 0; }
            public float getAccuracy() { return 10f; }
            public String getName() { return name; }
            public String getAddress() { return address; }
            public String getCity() { return city; }
            public List<TencentPoi> getPoiList() { return Collections.singletonList(poi); }
        };
    }
}
