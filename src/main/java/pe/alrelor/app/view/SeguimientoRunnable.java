/*
 * Runnable for SeguimientoActivity. Its task codes are the reverse of the Asignado and Llego
 * runnables: 0 requests the location of the activity's mobile with the API key from the PARAMETROS
 * preferences. Any other value sets Utility's static context and refreshes the service.
 */
package pe.alrelor.app.view;

import android.content.Context;
import android.content.SharedPreferences;

import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.utils.Utility;

public final class SeguimientoRunnable implements Runnable {
    public final int task;
    public final SeguimientoActivity activity;

    public SeguimientoRunnable(SeguimientoActivity seguimientoActivity, int task) {
        this.task = task;
        this.activity = seguimientoActivity;
    }

    @Override
    public final void run() {
        SeguimientoActivity seguimientoActivity = this.activity;
        // 0 polls the tracked mobile, anything else refreshes the service
        switch (task) {
            case 0:
                SharedPreferences sharedPreferences = seguimientoActivity.getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE);
                // An absent API_KEY gives an empty string, which is still passed to the request.
                String apiKey = sharedPreferences.getString("API_KEY", "");
                // SeguimientoUbicacionCallback handles the asynchronous response.
                SupervApiAdapter.getAdminApiService().getServiceLocation(apiKey, seguimientoActivity.mobile).enqueue(new SeguimientoUbicacionCallback(seguimientoActivity));
                return;
            default:
                Utility.context = seguimientoActivity;
                Utility.refreshService();
                return;
        }
    }
}
