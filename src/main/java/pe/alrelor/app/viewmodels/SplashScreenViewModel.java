/*
 * Holds the splash screen's repository and two observable values, signIn and parametros, for the
 * screen to read; the repository is built with the view model.
 */
package pe.alrelor.app.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import pe.alrelor.app.repositories.SplashScreenRepository;

public class SplashScreenViewModel extends ViewModel {

    public final SplashScreenRepository repository;
    public final MutableLiveData signIn = new MutableLiveData<>();
    public final MutableLiveData parametros = new MutableLiveData<>();

    public SplashScreenViewModel() {
        repository = new SplashScreenRepository();
    }

}
