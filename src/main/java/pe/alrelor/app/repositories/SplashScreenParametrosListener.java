/*
 * Handles the read of the configuracion/parametros Firestore document started by step 0 of
 * SplashScreenStepRunnable. A found document is copied field by field into a Parametros and
 * delivered to the LiveData, while a missing document or a failed read delivers null. Every
 * outcome is posted through the repository handler, so the LiveData is set on that handler's
 * thread.
 */
package pe.alrelor.app.repositories;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import pe.alrelor.app.model.Parametros;

class SplashScreenParametrosListener implements OnCompleteListener<DocumentSnapshot> {
    public final MutableLiveData liveData;
    
    public final SplashScreenRepository repository;

    public SplashScreenParametrosListener(SplashScreenRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // Only reached when the task succeeded, so getResult yields the snapshot here.
            DocumentSnapshot snapshot = (DocumentSnapshot) task.getResult();

            // The document exists
            if (snapshot.exists()) {
                Parametros parametros = new Parametros();
                // getString and getBoolean return null for an absent key, so a missing field
                // reaches its setter as null instead of stopping the copy.
                parametros.setApi_places(snapshot.getString("API_PLACES"));
                parametros.setSinch_key(snapshot.getString("SINCH_KEY"));
                parametros.setSinch_secret(snapshot.getString("SINCH_SECRET"));
                parametros.setSinch_enviroment(snapshot.getString("SINCH_ENVIROMENT"));
                parametros.setEstado_app(snapshot.getBoolean("ESTADO_APP"));
                parametros.setEstado_app_mensaje(snapshot.getString("ESTADO_APP_MENSAJE"));
                parametros.setShow_notify(snapshot.getBoolean("SHOW_NOTIFY"));
                parametros.setUrl_server(snapshot.getString("URL_SERVER"));
                parametros.setApi_key(snapshot.getString("KEY_SECRET"));
                repository.handler.post(new SplashScreenStepRunnable(liveData, parametros));
            } else {
                // Codes 2 and 3 both make LiveDataResultRunnable set null, so observers cannot
                // tell a missing document from a failed read.
                repository.handler.post(new LiveDataResultRunnable(liveData, 2));
            }
        } else {
            repository.handler.post(new LiveDataResultRunnable(liveData, 3));
        }
    }
}
