/*
 * Stand-in for the device that runs the app: Robolectric is the host that launches the activities.
 * It starts the backend stand-in on loopback, points the app at it with the setting
 * pe.alrelor.backend, creates the content providers that the manifest declares, runs the main
 * looper while the app waits on the network, and opens each screen that the app starts. Used by
 * the tests and by AppStart.
 */
package host;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import com.google.firebase.messaging.FirebaseMessaging;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.utils.Utility;
import pe.alrelor.app.viewmodels.EstadoViewModel;
import pe.alrelor.app.viewmodels.LocationViewModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public final class Host {
    public static BackendStandIn backend;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private Host() {
    }

    public static BackendStandIn startBackend() {
        newProcess();
        createProviders();
        backend = BackendStandIn.start();
        System.setProperty("pe.alrelor.backend", backend.url());
        SupervApiAdapter.userApiService = null;
        SupervApiAdapter.adminApiService = null;
        SupervApiAdapter.fallbackApiService = null;
        // Retrofit hands its callbacks to the main looper only on Android's VM, which this host
        // stands for; it reads the VM name once, when its Platform class loads.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        return backend;
    }

    /**
     * Each test runs a new application, but the classes stay loaded between tests: the statics that
     * a new process of the app would start without are cleared.
     */
    private static void newProcess() {
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        EstadoViewModel.instance = null;
        LocationViewModel.instance = null;
        Utility.stateChanged = false;
        Utility.context = null;
        // and each test installs the app anew: the push service holds no topic for it yet
        FirebaseMessaging.getInstance().subscribedTopics.clear();
    }

    /** Creates the content providers of the manifest, as a device does when the app's process starts. */
    @SuppressWarnings("unchecked")
    private static void createProviders() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the screens that the host opened, as the device does when the app ends, and stops the backend. */
    public static void stopBackend() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        screens.clear();
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Runs the main looper until the condition holds; false when the time runs out. Screens that
     * finished meanwhile are destroyed.
     */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // As the device does, a screen that finished is destroyed (its polling stops).
            for (Iterator<ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
                ActivityController<?> screen = it.next();
                if (screen.get().isFinishing()) {
                    screen.destroy();
                    it.remove();
                }
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The next screen that the app starts, waiting for it; null when none comes in time. */
    public static Intent nextStarted(long millis) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** The next screen that the app starts, which must be the given one. */
    public static Intent started(Class<? extends Activity> type) {
        Intent intent = nextStarted(12000);
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The session that signing in leaves: the user's data from the login, and the configuration's key. */
    public static void signedIn(String userId) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SESSION", Context.MODE_PRIVATE).edit().putString("USERID", userId).putBoolean("STATUS", true)
                .putString("USER", "Ana").putString("APELLIDO", "Quispe").putString("TELEFONO", "987654321")
                .putString("EMAIL", "ana@correo.pe").commit();
        app.getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE).edit().putString("API_KEY", "clave-secreta-local").commit();
    }

    /** Opens a screen the way the system would for the app's intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
            screens.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
