// Stands in for the AMap location SDK's client (a device: GPS, cell and Wi-Fi positioning).
// While started it reports, on the main thread, a location read from the system properties
// xfbroker.lat / xfbroker.lng (degrees; default 22.24499, 113.57483), xfbroker.loc.name and
// xfbroker.loc.address; xfbroker.loc.error set to a non-zero number reports that error code.
// It reports once right away and then every interval (at least one second) until stopped,
// unless the option asks for one location.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started || listener == null) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
            listener.onLocationChanged(currentLocation());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static double setting(String name, double def) {
        try {
            String value = System.getProperty(name);
            return value == null ? def : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("lbs");
        int error = Integer.getInteger("xfbroker.loc.error", 0);
        if (error != 0) {
            location.setErrorCode(error);
            location.setErrorInfo("location error " + error);
            return location;
        }
        location.setLatitude(setting("xfbroker.lat", 22.24499));
        location.setLongitude(setting("xfbroker.lng", 113.57483));
        location.setAccuracy(10f);
        location.setAoiName(System.getProperty("xfbroker.loc.name", "当前位置"));
        location.setAddress(System.getProperty("xfbroker.loc.address", "当前位置"));
        return location;
    }
}
