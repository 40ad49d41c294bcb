/*
 * Runs one splash step chosen by step: 0 starts the Firestore read of configuracion/parametros, 1
 * starts anonymous sign-in, and any other value sets the LiveData to the carried Parametros. The
 * payload is the repository for steps 0 and 1 and the Parametros for the last step, and the two
 * constructors pair each kind of payload with its step.
 */
package pe.alrelor.app.repositories;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.firestore.DocumentReference;

import pe.alrelor.app.model.Parametros;

public final class SplashScreenStepRunnable implements Runnable {
    
    public final int step;

    public final MutableLiveData liveData;
    public final Object payload;

    /**
     * Always step 2, the delivery case, used by SplashScreenParametrosListener once the document
     * has been read.
     */
    public SplashScreenStepRunnable(MutableLiveData liveData, Parametros payload) {
        this.step = 2;
        this.liveData = liveData;
        this.payload = payload;
    }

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
                DocumentReference reference = repository.firestore.collection("configuracion").document("parametros");

                reference.get().addOnCompleteListener(new SplashScreenParametrosListener(repository, liveData));
                break;
            case 1:
                repository = (SplashScreenRepository) payload;
                repository.auth.signInAnonymously().addOnCompleteListener(new SplashScreenAuthListener(repository, liveData));
                break;
            default:
                liveData.setValue((Parametros) payload);
                break;
        }
    }
}
