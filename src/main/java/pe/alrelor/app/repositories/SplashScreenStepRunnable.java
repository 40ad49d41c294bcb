package pe.alrelor.app.repositories;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.core.EventManager;
import com.google.firebase.firestore.d;
import com.google.firebase.firestore.util.Executors;

import pe.alrelor.app.model.Parametros;

/**
 * Step 0 reads the config document, step 1 runs the auth call, any other step posts payload as a
 * Parametros.
 */
public final class SplashScreenStepRunnable implements Runnable {
    
    public final int step;

    public final MutableLiveData liveData;
    public final Object payload;

    /**
     * Always step 2, so payload here is the Parametros delivered by run.
     */
    public SplashScreenStepRunnable(MutableLiveData liveData, Parametros payload) {
        this.step = 2;
        this.liveData = liveData;
        this.payload = payload;
    }

    /**
     * Payload must be the repository for steps 0 and 1, or the cast in run fails.
     */
    public SplashScreenStepRunnable(SplashScreenRepository payload, MutableLiveData liveData, int step) {
        this.step = step;
        this.payload = payload;
        this.liveData = liveData;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                SplashScreenRepository repository = (SplashScreenRepository) payload;
                DocumentReference reference = repository.firestore.a().b();

                // tcs completes once with the first snapshot; tcs2 hands the listener registration
                // to the wrapper so it can be removed after that.
                final TaskCompletionSource<DocumentSnapshot> tcs = new TaskCompletionSource<>();
                TaskCompletionSource<ListenerRegistration> tcs2 = new TaskCompletionSource<>();

                EventManager.ListenOptions options = new EventManager.ListenOptions();
                options.a = true;
                options.b = true;
                options.c = true;

                ListenerRegistration registration =
                        reference.b(Executors.b, options, new d(tcs, tcs2));

                // Must be set after registering so the wrapper can detach the listener once the
                // first result arrives.
                tcs2.setResult(registration);

                tcs.getTask().addOnCompleteListener(new SplashScreenRepository$2(repository, liveData));
                break;
            case 1:
                repository = (SplashScreenRepository) payload;
                repository.auth.d().addOnCompleteListener(new SplashScreenRepository$1(repository, liveData));
                break;
            default:
                liveData.k((Parametros) payload);
                break;
        }
    }
}
