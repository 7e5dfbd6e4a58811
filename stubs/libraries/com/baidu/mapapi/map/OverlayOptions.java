/*
 * Stand-in for the Baidu map SDK (not served by the registry here): the description of something
 * to draw on the map; BaiduMap.addOverlay turns it into an Overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    /** Makes the overlay these options describe. */
    abstract Overlay createOverlay();
}
