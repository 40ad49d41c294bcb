/*
 * Watches for changes to the device's location providers. The constructor creates a broadcast
 * receiver, links it back to this view model and registers it on the application for
 * provider-change broadcasts. onCleared unregisters it, so the receiver lasts exactly as long as
 * the view model.
 */
package pe.alrelor.app.viewmodels;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.IntentFilter;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import pe.alrelor.app.receivers.LocationBroadcastReceiver;

@SuppressLint("StaticFieldLeak")
public class LocationViewModel extends AndroidViewModel {

    public static LocationViewModel instance;
    public final MutableLiveData location = new MutableLiveData<>();

    public final LocationBroadcastReceiver locationReceiver;


    public LocationViewModel(Application application) {
        super(application);
        locationReceiver = new LocationBroadcastReceiver();
        // The back reference is set before registration, so no broadcast can reach the receiver
        // without it.
        locationReceiver.locationViewModel = this;
        IntentFilter filter = new IntentFilter("android.location.PROVIDERS_CHANGED");
        application.registerReceiver(locationReceiver, filter);

    }

    @Override
    public final void onCleared() {
        if (locationReceiver != null) {
            getApplication().unregisterReceiver(locationReceiver);
        }
    }
}
