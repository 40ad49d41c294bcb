/*
 * Restarts the periodic background work of one of four ride screens whenever the observed value
 * changes. The kind given at construction picks the screen: 0 for AsignadoActivity, 1 for
 * EsperaActivity, 2 for LlegoActivity and any other value for SeguimientoActivity, and the
 * activity passed in must be of that class or the cast in onChanged fails. For each executor the
 * screen keeps in a public field, it acts only if that executor is already shut down: it either
 * calls the activity's own start method or installs a new single-thread scheduler running the
 * matching runnable every 5000 ms with no initial delay. The changed value itself is never read.
 */
package pe.alrelor.app.view;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ActivityDispatchObserver implements Observer {

    public final int kind;
    public final AppCompatActivity activity;

    public ActivityDispatchObserver(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                AsignadoActivity e = (AsignadoActivity)activity;
                if (e.pollingExecutor.isShutdown()) {
                    e.startPolling();
                }

                if (e.locationExecutor.isShutdown()) {
                    e.locationExecutor = Executors.newSingleThreadScheduledExecutor();
                    e.locationExecutor.scheduleAtFixedRate(new AsignadoRunnable(e, 1), 0, 5000, TimeUnit.MILLISECONDS);
                }
                break;
            }
            case 1: {
                EsperaActivity e = (EsperaActivity)activity;
                if (e.scheduler.isShutdown()) {
                    e.startPolling();
                }
                break;
            }
            case 2: {
                LlegoActivity e = (LlegoActivity)activity;
                if (e.trackingExecutor.isShutdown()) {
                    e.startDriverTracking();
                }

                if (e.pollExecutor.isShutdown()) {
                    e.pollExecutor = Executors.newSingleThreadScheduledExecutor();
                    e.pollExecutor.scheduleAtFixedRate(new LlegoRunnable(e, 1), 0, 5000, TimeUnit.MILLISECONDS);
                }
                break;
            }
            default: {
                SeguimientoActivity e = (SeguimientoActivity)activity;
                if (e.trackingExecutor.isShutdown()) {
                    e.trackingExecutor = Executors.newSingleThreadScheduledExecutor();
                    // Mode 1 goes to trackingExecutor and mode 0 to locationExecutor, the same
                    // pairing SeguimientoActivity.onCreate uses, so a restart keeps each task on
                    // its own executor.
                    e.trackingExecutor.scheduleAtFixedRate(new SeguimientoRunnable(e, 1), 0, 5000, TimeUnit.MILLISECONDS);
                }

                if (e.locationExecutor.isShutdown()) {
                    e.locationExecutor = Executors.newSingleThreadScheduledExecutor();
                    e.locationExecutor.scheduleAtFixedRate(new SeguimientoRunnable(e, 0), 0, 5000, TimeUnit.MILLISECONDS);
                }
                break;
            }
        }
    }
}
