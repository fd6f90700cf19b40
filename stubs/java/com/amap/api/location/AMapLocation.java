// Stands in for the AMap location SDK's result (the served AMap location package can't be used:
// its client constructor throws a checked exception the app's call doesn't handle, and it is a
// network positioning service). A position read from settings, see AMapLocationClient.
package com.amap.api.location;

public class AMapLocation extends android.location.Location {
    private int errorCode;
    private String errorInfo = "success";
    private String address;
    private String aoiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }
}
