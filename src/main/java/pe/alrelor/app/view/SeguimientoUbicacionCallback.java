/*
 * Handles a driver position response for the tracking screen. The first usable position creates a
 * green car marker stored in the activity, and each later one animates that marker with spherical
 * interpolation, while the camera pans to every position. Nothing changes before the map is ready,
 * and a failed request leaves the map as it is.
 */
package pe.alrelor.app.view;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import pe.alrelor.app.R;
import pe.alrelor.app.model.MarkerAnimation;
import pe.alrelor.app.model.UbicacionServicioResponse;
import pe.alrelor.app.utils.LatLngInterpolator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SeguimientoUbicacionCallback implements Callback<UbicacionServicioResponse> {

    public final SeguimientoActivity activity;

    public SeguimientoUbicacionCallback(SeguimientoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<UbicacionServicioResponse> call, Response<UbicacionServicioResponse> response) {
        // Retrofit returns a null body for non-2xx responses, so those responses are skipped as
        // well.
        UbicacionServicioResponse ubicacionServicioResponse = response.body();
        if (ubicacionServicioResponse != null) {
            double latitud = Double.parseDouble(ubicacionServicioResponse.getConductor().getLatitud());
            double longitud = Double.parseDouble(ubicacionServicioResponse.getConductor().getLongitud());

            // A zero in either coordinate counts as no position. For example, latitude 0 with
            // longitude -77.03 is ignored, so the marker never jumps to the equator or the prime
            // meridian.
            if (latitud != 0 && longitud != 0) {
                LatLng latLng = new LatLng(latitud, longitud);
                // Positions that arrive before onMapReady are dropped, not queued.
                if (this.activity.map != null) {
                    if (this.activity.marker != null) {
                        MarkerAnimation.animateMarkerToGB(this.activity.marker, latLng, new LatLngInterpolator.Spherical());
                    } else {
                        // crear el marcador
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_pin_green));
                        this.activity.marker = this.activity.map.addMarker(markerOptions);
                    }

                    CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
                    this.activity.map.animateCamera(center);
                }
            }
        }
    }

    @Override
    public final void onFailure(Call<UbicacionServicioResponse> call, Throwable t) {
    }

}
