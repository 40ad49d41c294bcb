/*
 * Runnable for LlegoActivity that does one of two jobs picked by task. With 0 it sets Utility's
 * static context to the activity and refreshes the service. With any other value it requests the
 * location of the activity's movil, using the API key stored in the PARAMETROS preferences.
 */
package pe.alrelor.app.view;

import android.content.Context;
import android.content.SharedPreferences;

import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.utils.Utility;

public final class LlegoRunnable implements Runnable {
    public final int task;
    public final LlegoActivity activity;

    public LlegoRunnable(LlegoActivity llegoActivity, int task) {
        this.task = task;
        this.activity = llegoActivity;
    }

    @Override
    public final void run() {
        LlegoActivity llegoActivity = this.activity;
        // 0 refreshes the service, anything else polls the mobile
        switch (task) {
            case 0:
                Utility.context = llegoActivity;
                Utility.refreshService();
                return;
            default:
                SharedPreferences sharedPreferences = llegoActivity.getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE);
                // A missing API_KEY falls back to the empty string, and the request goes out
                // anyway.
                String apiKey = sharedPreferences.getString("API_KEY", "");
                // The enqueued call returns at once; LlegoUbicacionCallback receives the mobile info on
                // completion.
                SupervApiAdapter.getAdminApiService().getServiceLocation(apiKey, llegoActivity.movil).enqueue(new LlegoUbicacionCallback(llegoActivity));
                return;
        }
    }
}
