/*
 * Stand-in for the Baidu location SDK (not served by the registry here): a place near a location
 * fix, as listed by BDLocation.getPoiList().
 */
package com.baidu.location;

import androidx.annotation.NonNull;

public final class Poi {

    private final String id;
    private final String name;
    private final String addr;

    public Poi(String id, String name, String addr) {
        this.id = id;
        this.name = name;
        this.addr = addr;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    @NonNull
    @Override
    public String toString() {
        return "Poi{" + id + ", " + name + ", " + addr + "}";
    }
}
