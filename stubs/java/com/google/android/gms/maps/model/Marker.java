// Stand-in for Google Maps (see SupportMapFragment): a marker placed on the map.
package com.google.android.gms.maps.model;

public class Marker {
    public final LatLng position;
    public final String title;
    public final String snippet;
    public final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }
}
