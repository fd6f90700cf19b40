// Stands in for the Tencent location SDK's location result: a position the stand-in manager
// reads from a setting (see TencentLocationManager), with the place's name, address, city and
// nearby points.
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    String getName();

    String getAddress();

    String getCity();

    List<TencentPoi> getPoiList();
}
