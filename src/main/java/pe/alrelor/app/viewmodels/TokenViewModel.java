/*
 * A view model with no fields, so it holds no state.
 */
package pe.alrelor.app.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TokenViewModel extends ViewModel {

    public TokenViewModel() {
        new MutableLiveData<>();
        new MutableLiveData<>();
    }
}
