/*
 * Applies the share button's measured height once, as top and bottom map padding. The height is
 * stored in mapPadding for onMapReady, and it is also set directly if the map already exists.
 */
package pe.alrelor.app.view;

import android.view.ViewTreeObserver;

import com.google.android.gms.maps.GoogleMap;

class SeguimientoPaddingListener implements ViewTreeObserver.OnPreDrawListener {

    public final SeguimientoActivity activity;

    public SeguimientoPaddingListener(SeguimientoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreDraw() {
        // The listener removes itself on its first call, so later frames do not reset the padding.
        activity.button.getViewTreeObserver().removeOnPreDrawListener(this);
        int measuredHeight = activity.button.getMeasuredHeight();
        activity.mapPadding = measuredHeight;
        GoogleMap googleMap = activity.map;
        if (googleMap == null) {
            return true;
        }
        googleMap.setPadding(0, measuredHeight, 0, measuredHeight);
        return true;
    }

}
