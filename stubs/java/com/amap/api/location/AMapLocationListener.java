// Stands in for the AMap location SDK's listener: the app gets its locations here.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
