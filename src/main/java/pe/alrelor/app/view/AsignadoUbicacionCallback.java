/*
 * Handles driver-location responses for AsignadoActivity. It validates the body, parses the
 * driver's coordinates from strings, and then either creates the driver marker on the activity's
 * map or animates the existing marker along a great-circle path. Requests that fail leave the
 * marker unchanged.
 */
package pe.alrelor.app.view;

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

class AsignadoUbicacionCallback implements Callback<UbicacionServicioResponse> {

    private final AsignadoActivity activity;

    public AsignadoUbicacionCallback(AsignadoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UbicacionServicioResponse> call, Response<UbicacionServicioResponse> response) {
        UbicacionServicioResponse ubicacionResponse = response.body();
        if( ubicacionResponse == null ) {
            return;
        }
        // A body whose error field is "1" is dropped without touching the map.
        if( ubicacionResponse.getError().equals("1")) {
            return;
        }
        double latitud = Double.parseDouble(ubicacionResponse.getConductor().getLatitud());
        double longitud = Double.parseDouble(ubicacionResponse.getConductor().getLongitud());

        // Either coordinate being exactly zero counts as no position. For example, latitude "0"
        // with longitude "-77.03" is discarded.
        if( latitud == 0 || longitud == 0) {
            return;
        }

        // Move the driver's marker, or create it on the first position received
        LatLng ubicacionConductor = new LatLng(latitud, longitud);
        GoogleMap map = activity.map;
        // While the map is not ready, positions are discarded, and the marker appears with the
        // first valid response after onMapReady.
        if (map != null) {
            Marker driverMarker = activity.driverMarker;
            if (driverMarker != null) {
                MarkerAnimation.animateMarkerToGB(driverMarker, ubicacionConductor, new LatLngInterpolator.Spherical());
            } else {
                activity.driverMarker = map.addMarker( new MarkerOptions()
                        .position( ubicacionConductor )
                        .title( "Conductor" )
                        .snippet( activity.conductorName )
                        .icon( BitmapDescriptorFactory.fromResource( R.drawable.soat )) );
            }
        }
    }

    /**
     * Failed requests are ignored, so the marker stays at its last position.
     */
    @Override
    public void onFailure(Call<UbicacionServicioResponse> call, Throwable t) {
    }
}
