/*
 * Observer for SplashScreenActivity that handles two LiveData streams picked by kind. With 0, a
 * sign-in result either starts the next splash step on a background thread or shows a failure
 * toast. Any other kind receives Parametros and saves them to the PARAMETROS preferences. If the
 * SESSION preferences then hold a user id, it subscribes to messaging topics and checks the active
 * service. If not, it opens LoginActivity and finishes the splash.
 */
package pe.alrelor.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import pe.alrelor.app.model.Parametros;
import pe.alrelor.app.repositories.SplashScreenStepRunnable;
import pe.alrelor.app.utils.Utility;
import pe.alrelor.app.viewmodels.SplashScreenViewModel;

public final class SplashScreenObserver implements Observer {
    public final int kind;
    public final SplashScreenActivity activity;

    public SplashScreenObserver(SplashScreenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        SplashScreenActivity splashScreenActivity = this.activity;
        switch (kind) {
            case 0:
                // The value is unboxed by the if below, so the LiveData must carry true or false;
                // a null would throw NullPointerException.
                Boolean signedIn = (Boolean) value;
                // On success, the next splash step runs on a new background thread and reports
                // back through the view model's parametros LiveData.
                if (signedIn) {
                    SplashScreenViewModel viewModel = splashScreenActivity.viewModel;
                    new Thread(new SplashScreenStepRunnable(viewModel.repository, viewModel.parametros, 0)).start();
                    return;
                } else {
                    Toast.makeText(splashScreenActivity, "Fallo de autenticación", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                Parametros parametros = (Parametros) value;
                // A null Parametros saves nothing and shows only the failure toast at the end.
                if (parametros != null) {
                    // apply writes to disk in the background. The SESSION read below uses a
                    // different preferences file, so it does not depend on this write.
                    SharedPreferences.Editor edit = splashScreenActivity.getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE).edit();
                    edit.putString("API_PLACES", parametros.getApi_places());
                    edit.putBoolean("ESTADO_APP", parametros.getEstado_app());
                    edit.putString("ESTADO_APP_MENSAJE", parametros.getEstado_app_mensaje());
                    edit.putBoolean("SHOW_MENSAJE", parametros.getShow_notify());
                    edit.putString("URL_ERVER", parametros.getUrl_server());
                    edit.putString("SINCH_KEY", parametros.getSinch_key());
                    edit.putString("SINCH_SECRET", parametros.getSinch_secret());
                    edit.putString("SINCH_ENVIROMENT", parametros.getSinch_enviroment());
                    // The Asignado, Llego and Seguimiento runnables read API_KEY from this same
                    // PARAMETROS file with an empty default, so their location requests depend on
                    // this value.
                    edit.putString("API_KEY", parametros.getApi_key());
                    edit.apply();
                    // An empty USERID, including a missing one through the default, counts as no
                    // session and leads to the login screen.
                    String userId = splashScreenActivity.getSharedPreferences("SESSION", Context.MODE_PRIVATE).getString("USERID", "");
                    // a stored user id means a session exists: subscribe to its topics and continue
                    if (!userId.isEmpty()) {
                        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                        // Topic subscription for this user's id; each subscription is a task
                        // completed via TopicSubscriptionListener.
                        Task userTask = messaging.subscribeToTopic(userId);
                        userTask.addOnCompleteListener(new TopicSubscriptionListener());
                        FirebaseMessaging messagingAll = FirebaseMessaging.getInstance();
                        // The all topic is subscribed separately from the user topic; neither
                        // subscription waits for the other to finish.
                        Task allTask = messagingAll.subscribeToTopic("all");
                        allTask.addOnCompleteListener(new TopicSubscriptionListener());
                        // As in the runnables before refreshService, Utility's static context is
                        // set to this activity before checkActiveService is called.
                        Utility.context = splashScreenActivity;
                        Utility.checkActiveService();
                        return;
                    }
                    Intent intent = new Intent(splashScreenActivity, LoginActivity.class);
                    splashScreenActivity.startActivity(intent);
                    // Finishing the splash removes it from the back stack, so Back from the login
                    // screen does not return to it.
                    splashScreenActivity.finish();
                    return;
                }
                Toast.makeText(splashScreenActivity, "Fallo al leer parámetros", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
