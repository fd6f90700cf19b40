// Stands in for the Tencent location SDK's point of interest near a location.
package com.tencent.map.geolocation;

public interface TencentPoi {
    String getName();

    String getAddress();

    double getLatitude();

    double getLongitude();

    /** Metres from the location the point was reported with. */
    double getDistance();
}
