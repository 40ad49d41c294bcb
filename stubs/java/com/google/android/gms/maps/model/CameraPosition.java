// Stand-in for Google Maps' CameraPosition: the point the camera looks at (no zoom, tilt or
// bearing, which nothing here sets or reads).
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
