/*
 * Writes one fixed result into a LiveData when run: code 0 sets true, 1 sets false, and every
 * other code, including 2 and 3, sets null.
 */
package pe.alrelor.app.repositories;

import androidx.lifecycle.MutableLiveData;

public final class LiveDataResultRunnable implements Runnable {

    public final int code;

    public final MutableLiveData liveData;

    public LiveDataResultRunnable(MutableLiveData liveData, int code) {
        this.code = code;
        this.liveData = liveData;
    }

    @Override
    public final void run() {
        // setValue must be called on the main thread, which is why the listeners post this
        // runnable through a handler instead of setting the value themselves.
        switch (code) {
            case 0:
                liveData.setValue(true);
                break;
            case 1:
                liveData.setValue(false);
                break;
            case 2:
                liveData.setValue(null);
                break;
            default:
                liveData.setValue(null);
                break;
        }
    }

}
