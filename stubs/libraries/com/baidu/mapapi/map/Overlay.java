/*
 * Stand-in for the Baidu map SDK (not served by the registry here): something drawn on a
 * BaiduMap. It keeps its visibility, z-index and extra info, and remove() takes it off its map.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class Overlay {

    BaiduMap map;
    boolean visible = true;
    int zIndex;
    Bundle extraInfo;

    Overlay() {
    }

    /** Takes this overlay off its map. Does nothing once removed. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    /** True once the overlay is no longer on a map (removed, or the map was cleared). */
    public boolean isRemoved() {
        return map == null;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    @Nullable
    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Lets the map's view redraw after a change. */
    void changed() {
        if (map != null) {
            map.changed();
        }
    }
}
