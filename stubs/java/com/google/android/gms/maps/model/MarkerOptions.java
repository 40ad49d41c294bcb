// Stand-in for Google Maps' MarkerOptions: where a new marker starts; setters return this.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }
}
