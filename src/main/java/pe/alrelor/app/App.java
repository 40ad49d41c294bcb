/*
 * On process start, runs the base Application setup and then blocks the main thread for one
 * second.
 */
package pe.alrelor.app;

import android.app.Application;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class App extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        SystemClock.sleep(TimeUnit.SECONDS.toMillis(1));
    }
}
