// Stand-in for Google Maps (see SupportMapFragment): keeps the markers, map type and camera given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public final List<Marker> markers = new ArrayList<>();
    public int mapType = MAP_TYPE_NORMAL;
    public CameraUpdate camera;
    private final UiSettings uiSettings = new UiSettings();

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only stores the marker in markers; Google Maps would also draw it on the map.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
