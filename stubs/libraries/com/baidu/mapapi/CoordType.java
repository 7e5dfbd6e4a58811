/*
 * Stand-in for the Baidu map SDK (not served by the registry here): the coordinate systems the
 * map can work in. The stand-in map, search and location classes all work in BD09LL.
 */
package com.baidu.mapapi;

public enum CoordType {
    /** Baidu's own latitude/longitude system, in degrees. */
    BD09LL,
    /** GCJ-02, the system of most other Chinese map services. */
    GCJ02
}
