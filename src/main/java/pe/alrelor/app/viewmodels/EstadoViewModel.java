/*
 * Shares one status text across the app: getInstance creates the view model on its first call and
 * returns that same object on later calls, ignoring any Application passed then, and postEstado
 * lets any thread update estado.
 */
package pe.alrelor.app.viewmodels;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

@SuppressLint("StaticFieldLeak")
public class EstadoViewModel extends AndroidViewModel {

    public static EstadoViewModel instance;
    public final MutableLiveData<String> estado = new MutableLiveData<>();

    public EstadoViewModel(Application application) {
        super(application);
    }

    public static EstadoViewModel getInstance(Application application) {
        if (instance == null) {
            instance = new EstadoViewModel(application);
        }
        return instance;
    }

    public final void postEstado(String nuevoEstado) {
        // setValue is only allowed on the main thread, so the change is posted to the main looper
        // and observers see it on a later turn of that loop.
        new Handler(Looper.getMainLooper()).post(() -> estado.setValue(nuevoEstado));
    }

}
