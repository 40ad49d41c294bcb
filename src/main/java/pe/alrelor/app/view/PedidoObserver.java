/*
 * LiveData observer for PedidoActivity; source picks how a change is handled. 0 animates the map
 * camera to a new LatLng, and 1 passes an address string to SetAddressRunnable through the
 * activity's handler. Any other value restarts the periodic refresh: a new single-thread scheduler
 * runs ActivityTaskRunnable with code 0, which refreshes the service through Utility.
 */
package pe.alrelor.app.view;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class PedidoObserver implements Observer {
    public final int source;
    public final PedidoActivity activity;

    public PedidoObserver(PedidoActivity pedidoActivity, int source) {
        this.source = source;
        this.activity = pedidoActivity;
    }

    @Override
    public final void onChanged(Object value) {
        PedidoActivity pedidoActivity = this.activity;
        switch (source) {
            case 0:
                LatLng latLng = (LatLng) value;
                GoogleMap googleMap = pedidoActivity.googleMap;
                // A LatLng that arrives before googleMap is set is dropped, not queued, so the
                // camera moves only on later updates.
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                }
                return;
            case 1:
                String address = (String) value;
                SetAddressRunnable runnable = new SetAddressRunnable(pedidoActivity, address);
                // Posting through the handler runs SetAddressRunnable on the handler's thread, not
                // inside this callback.
                pedidoActivity.handler.post(runnable);
                return;
            default:
                // restart the periodic refresh only when the previous scheduler was shut down
                if (pedidoActivity.scheduler.isShutdown()) {
                    pedidoActivity.scheduler = Executors.newSingleThreadScheduledExecutor();
                    ActivityTaskRunnable activityTaskRunnable = new ActivityTaskRunnable(pedidoActivity, 0);
                    // Initial delay 0 runs the first refresh at once, and the 5000 ms fixed rate
                    // repeats it, e.g. at 0 s, 5 s and 10 s.
                    pedidoActivity.scheduler.scheduleAtFixedRate(activityTaskRunnable, 0L, 5000L, TimeUnit.MILLISECONDS);
                    return;
                }
                return;
        }
    }
}
