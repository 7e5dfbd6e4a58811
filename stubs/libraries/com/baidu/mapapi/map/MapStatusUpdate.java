/*
 * Stand-in for the Baidu map SDK (not served by the registry here): a change to the map status,
 * made by MapStatusUpdateFactory and applied by BaiduMap.setMapStatus/animateMapStatus.
 */
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    MapStatusUpdate() {
    }

    /** The status that results from applying this change to the current one. */
    abstract MapStatus applyTo(MapStatus current);
}
