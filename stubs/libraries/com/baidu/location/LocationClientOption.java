/*
 * Stand-in for the Baidu location SDK (not served by the registry here): what a LocationClient fix
 * should carry besides the coordinates, the address and/or the list of places nearby. Both are
 * off by default.
 */
package com.baidu.location;

public class LocationClientOption {

    private boolean needAddress;
    private boolean needLocationPoiList;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        if (other != null) {
            this.needAddress = other.needAddress;
            this.needLocationPoiList = other.needLocationPoiList;
        }
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setIsNeedLocationPoiList(boolean needLocationPoiList) {
        this.needLocationPoiList = needLocationPoiList;
    }

    public boolean isNeedLocationPoiList() {
        return needLocationPoiList;
    }
}
