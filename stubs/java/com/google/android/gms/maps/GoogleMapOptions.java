// Stand-in for Google Maps (see SupportMapFragment): options for a map.
package com.google.android.gms.maps;

public class GoogleMapOptions {
    public boolean zOrderOnTop;

    public GoogleMapOptions zOrderOnTop(boolean onTop) {
        zOrderOnTop = onTop;
        return this;
    }
}
