/*
 * Stand-in for the Baidu location SDK (not served by the registry here): receives the fixes a
 * LocationClient delivers, on the main thread.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    /**
     * A fix, never null from the stand-in LocationClient. When there is no position, getLocType()
     * is BDLocation.TypeCriteriaException and the coordinates are Double.MIN_VALUE (4.9E-324).
     */
    public abstract void onReceiveLocation(BDLocation location);
}
