/*
 * Finds the device's position for a map and turns positions into addresses. requestLocation sends
 * the user to the permission screen when neither fine nor coarse location is granted. Otherwise it
 * publishes the last known position and then a short run of live updates into location.
 * reverseGeocode fills the shared Direccion data and publishes the address text. Both use
 * postValue, so they may run off the main thread, and onCleared drops any live-update callback
 * still registered.
 */
package pe.alrelor.app.viewmodels;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import pe.alrelor.app.model.Direccion;
import pe.alrelor.app.view.PermisoLocalizacionActivity;

public class MapViewModel extends AndroidViewModel {

    /**
     * Fed both by the cached last position and by the live updates, so a newer value can replace
     * the cached one moments later.
     */
    public final MutableLiveData<LatLng> location = new MutableLiveData<>();
    /**
     * Holds the first address line of the latest successful lookup, as a String.
     */
    public final MutableLiveData address = new MutableLiveData<>();
    public final FusedLocationProviderClient locationClient;

    public int updateCount = 0;
    public LocationCallback locationCallback;
    public final Handler handler = new Handler();

    public MapViewModel(@NonNull Application application) {
        super(application);
        locationClient = LocationServices.getFusedLocationProviderClient(application);
    }

    public final void requestLocation() {
        if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getApplication(), PermisoLocalizacionActivity.class);
            // The activity is started from the application context rather than from an activity,
            // which needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        } else if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A cached fix is shown at once; a null result means there is no cached position,
            // nothing is posted, and only the live updates below supply one.
            locationClient.getLastLocation()
                    .addOnSuccessListener(value -> {
                        if (value != null) {
                            location.postValue(new LatLng(value.getLatitude(), value.getLongitude()));
                        }
                    })
                    .addOnFailureListener(fail -> {

                    });

            // The Builder argument is the update interval in milliseconds, so updates are asked
            // for every 100 ms.
            LocationRequest request = new LocationRequest.Builder(100).build();
            // A callback of an earlier request that has not had its five updates is removed before
            // the field takes the new one.
            if (locationCallback != null) {
                locationClient.removeLocationUpdates(locationCallback);
            }
            locationCallback = new LocationCallback() {
                @Override
                public final void onLocationResult(@NonNull LocationResult locationResult) {
                    Location location;
                    if (locationResult.getLocations().isEmpty()) {
                        location = null;
                    } else {
                        // Locations in a result are oldest first, so the last one is the newest.
                        location = locationResult.getLocations().get(locationResult.getLocations().size() - 1);
                    }
                    // updateCount lives on the view model and is never reset, so it counts updates
                    // from every request. The first request stops after its fifth update, and any
                    // later request stops after its first, because the count is already at 5 or
                    // more.
                    updateCount++;
                    MapViewModel.this.location.postValue(new LatLng(location.getLatitude(), location.getLongitude()));
                    if (updateCount >= 5) { // Se ha recibido el número deseado de actualizaciones
                        locationClient.removeLocationUpdates(locationCallback);
                    }
                }
            };
            // A null looper delivers callbacks on the calling thread's looper, so this must be
            // called from a thread that has one, such as the main thread.
            locationClient.requestLocationUpdates(request, locationCallback, null);
        }

    }

    /**
     * Busca la dirección de la ubicación con el Geocoder. Corre en un hilo aparte
     * (PedidoActivity.onCameraIdle), deja el punto y su dirección en Direccion para el pedido y
     * publica el texto en address, que PedidoObserver muestra.
     */
    public final void reverseGeocode(Location location) {
        try {
            // At most one result is asked for, and its first address line is both stored and
            // shown.
            List<Address> addresses = new Geocoder(getApplication()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Direccion is written only when an address is found, so the point and its address
                // are always updated together.
                Direccion.setLatitud(location.getLatitude());
                Direccion.setLongitud(location.getLongitude());
                Direccion.setCalle(address.getThoroughfare());
                Direccion.setNumero(address.getSubThoroughfare());
                Direccion.setZona(address.getLocality());
                Direccion.setDireccion(address.getAddressLine(0));
                this.address.postValue(address.getAddressLine(0));
            }
        } catch (IOException e) {
            // Sin dirección: el texto de carga se mantiene hasta el próximo movimiento del mapa.
        }
    }

    @Override
    protected void onCleared() {
        // Las actualizaciones pendientes no deben sobrevivir al ViewModel
        if (locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }
}
