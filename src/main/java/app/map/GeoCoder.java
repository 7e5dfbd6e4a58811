package app.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * Map helpers of ScCurrentLocationActivity: centre and zoom, move, put a marker, and turn a phone
 * (GPS) position into the map's coordinate system.
 */
public final class GeoCoder {
    private GeoCoder() {
    }

    /** Centres the map on point at the given zoom level. */
    public static void zoomTo(BaiduMap map, LatLng point, float zoom) {
        map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, zoom));
    }

    /** Centres the map on point, keeping the zoom. */
    public static void moveTo(BaiduMap map, LatLng point) {
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    /** Puts a marker with the drawable iconRes, centred on point, and returns it. */
    public static Marker addMarker(BaiduMap map, LatLng point, int iconRes) {
        return (Marker) map.addOverlay(new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory.fromResource(iconRes))
                .anchor(0.5f, 0.5f));
    }

    /** A GPS position (as the phone reports it) in the map's coordinates. */
    public static LatLng toMapLatLng(LatLng gps) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gps);
        return converter.convert();
    }
}
