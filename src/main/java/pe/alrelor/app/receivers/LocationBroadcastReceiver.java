/*
 * On each broadcast, checks whether the GPS provider is enabled and posts that boolean to the view
 * model's location LiveData.
 */
package pe.alrelor.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import pe.alrelor.app.viewmodels.LocationViewModel;

public class LocationBroadcastReceiver extends BroadcastReceiver {
    /**
     * Assigned from outside and read directly in onReceive, so it has to be set before any
     * broadcast arrives.
     */
    public LocationViewModel locationViewModel;
    @Override
    public final void onReceive(Context context, Intent intent) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        locationViewModel.location.postValue(isGPSEnabled);
    }
}
