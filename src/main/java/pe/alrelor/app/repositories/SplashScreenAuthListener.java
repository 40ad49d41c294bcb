/*
 * Receives the result of the anonymous sign-in started by step 1 of SplashScreenStepRunnable and
 * reports it as a boolean in the LiveData.
 */
package pe.alrelor.app.repositories;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

class SplashScreenAuthListener implements OnCompleteListener<AuthResult> {
    public final MutableLiveData liveData;
    
    public final SplashScreenRepository repository;

    public SplashScreenAuthListener(SplashScreenRepository repository, MutableLiveData liveData) {
        this.repository = repository;
        this.liveData = liveData;
    }

    @Override
    public final void onComplete(Task task) {
        // Success posts code 0 (true) and failure code 1 (false) through the repository handler,
        // so the LiveData is set on that handler's thread.
        if (task.isSuccessful())
            repository.handler.post(new LiveDataResultRunnable(liveData, 0));
        else
            repository.handler.post(new LiveDataResultRunnable(liveData, 1));
    }
}
