/*
 * Runnable for AsignadoActivity that does one of two jobs picked by task. With 0 it points
 * Utility's static context at the activity and refreshes the service. With any other value it
 * reads the API key saved in the PARAMETROS preferences and requests the location of the
 * activity's phone.
 */
package pe.alrelor.app.view;

import android.content.Context;
import android.content.SharedPreferences;

import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.utils.Utility;

public final class AsignadoRunnable implements Runnable {
    public final int task;
    public final AsignadoActivity activity;

    public AsignadoRunnable(AsignadoActivity asignadoActivity, int task) {
        this.task = task;
        this.activity = asignadoActivity;
    }

    @Override
    public final void run() {
        AsignadoActivity asignadoActivity = this.activity;
        // 0 refreshes the service, anything else polls the assigned mobile
        switch (task) {
            case 0:
                Utility.context = asignadoActivity;
                Utility.refreshService();
                return;
            default:
                SharedPreferences sharedPreferences = asignadoActivity.getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE);
                // With no saved API_KEY the default empty string is used, and the request is still
                // sent.
                String apiKey = sharedPreferences.getString("API_KEY", "");
                // The call is asynchronous; its result is handled by AsignadoUbicacionCallback, not
                // here.
                SupervApiAdapter.getAdminApiService().getServiceLocation(apiKey, asignadoActivity.phone).enqueue(new AsignadoUbicacionCallback(asignadoActivity));
                return;
        }
    }
}
