/*
 * Retrofit callback that turns a driver-location response into a moving marker on LlegoActivity's
 * map: it reads activity.map, creates or animates activity.driverMarker, then pans the camera to
 * the new position.
 */
package pe.alrelor.app.view;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import pe.alrelor.app.R;
import pe.alrelor.app.model.MarkerAnimation;
import pe.alrelor.app.model.UbicacionServicioResponse;
import pe.alrelor.app.utils.LatLngInterpolator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LlegoUbicacionCallback implements Callback<UbicacionServicioResponse> {

    public final LlegoActivity activity;

    public LlegoUbicacionCallback(LlegoActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed request leaves the map unchanged.
     */
    @Override
    public void onFailure(Call<UbicacionServicioResponse> call, Throwable t) {
    }


    @Override
    public void onResponse(Call<UbicacionServicioResponse> call, Response<UbicacionServicioResponse> response) {
        double lat;
        double lng;
        UbicacionServicioResponse conductorResponse = response.body();

        // Retrofit gives a null body for non-2xx responses, so those stop here.
        if ( conductorResponse == null ) {
            return;
        }

        // An error code of "1" skips the update; any other value is treated as success.
        if ( conductorResponse.getError().equals("1")) {
            return;
        }else{
            // Coordinates arrive as strings; a non-numeric one makes parseDouble throw
            // NumberFormatException.
            lat = Double.parseDouble( conductorResponse.getConductor().getLatitud());
            lng = Double.parseDouble( conductorResponse.getConductor().getLongitud());

            // Either coordinate at exactly 0.0 counts as no position, e.g. (-12.05, 0.0) is
            // skipped.
            if ( lat != 0.0 && lng != 0.0 ) {
                LatLng position = new LatLng(lat, lng);
                GoogleMap map = activity.map;
                if (map != null) {
                    // Move the existing driver marker, or place it the first time
                    Marker marker = activity.driverMarker;
                    if (marker != null) {
                        // Spherical interpolation moves the existing marker smoothly from its
                        // current spot to the new one.
                        MarkerAnimation.animateMarkerToGB(marker, position, new LatLngInterpolator.Spherical());
                    } else {
                        activity.driverMarker = map.addMarker(new MarkerOptions()
                                .position(position)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car_conductor)));
                    }
                    // newLatLng pans the camera but keeps the current zoom.
                    CameraUpdate update = CameraUpdateFactory.newLatLng(position);
                    activity.map.animateCamera(update);
                }
            }
        }

    }
}
