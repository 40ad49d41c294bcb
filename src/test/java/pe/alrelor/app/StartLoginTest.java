/*
 * Tests where the splash screen leads. With no session it opens login, which returns through
 * splash to the main screen with push topics subscribed. A stored session with a pending order
 * opens the waiting screen. No connection brings a toast and a later retry, and a refused login
 * shows the backend's message. A 500 from the active-service check opens nothing. Host.nextStarted
 * follows each hop by running the main looper until the app starts an activity or the time runs
 * out.
 */
package pe.alrelor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

import com.google.firebase.messaging.FirebaseMessaging;

import host.Host;
import pe.alrelor.app.model.InsertaServicioBody;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.view.EsperaActivity;
import pe.alrelor.app.view.LoginActivity;
import pe.alrelor.app.view.PrincipalActivity;
import pe.alrelor.app.view.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    private static final String KEY = "clave-secreta-local";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.startBackend();
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    @Test
    public void startWithoutSessionOpensLoginAndLoginOpensMainScreen() {
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        // The splash screen must route to login within 10 s.
        Intent login = Host.nextStarted(10000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity activity = Host.launch(login);
        ((EditText) activity.findViewById(R.id.inputCorreo)).setText("ana@correo.pe");
        ((EditText) activity.findViewById(R.id.inputClave)).setText("clave123");
        // A valid login starts the splash screen again, which then routes to the main screen.
        activity.findViewById(R.id.btnIngresar).performClick();
        Intent splash = Host.nextStarted(10000);
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        Host.launch(splash);
        Intent principal = Host.nextStarted(10000);
        assertEquals(PrincipalActivity.class.getName(), principal.getComponent().getClassName());
        Host.launch(principal);
        // Host cleared the topics before the test, so these come from this run: the user id "1"
        // and "all".
        assertEquals(Set.of("1", "all"), FirebaseMessaging.getInstance().subscribedTopics);
    }

    @Test
    public void storedSessionWithWaitingServiceOpensWaitScreen() throws Exception {
        // The address is sent URL-encoded; the splash screen must pass it decoded, so
        // "Av.%20Arequipa%20100" arrives as "Av. Arequipa 100" in DIRECCION.
        SupervApiAdapter.getUserApiService().insertService(KEY, new InsertaServicioBody("1", "Av.%20Arequipa%20100",
                "Lince", "undefine", "undefine", "undefine", "undefine", "undefine", -12.08, -77.03, "N", 35, "1", 1)).execute();
        // The session holds no IDSERVICIO, so the pending order must come from the backend.
        app.getSharedPreferences("SESSION", 0).edit().putString("USERID", "1").putString("USER", "Ana")
                .putBoolean("STATUS", true).commit();
        Host.launch(new Intent(app, SplashScreenActivity.class));
        Intent next = Host.nextStarted(10000);
        assertEquals(EsperaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Av. Arequipa 100", next.getStringExtra("DIRECCION"));
        assertEquals(-12.08, next.getDoubleExtra("LATITUD", 0), 1e-9);
    }

    @Test
    public void withoutConnectionWarnsAndChecksAgainLater() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Host.launch(new Intent(app, SplashScreenActivity.class));
        assertEquals("Habilite su conexión a Internet", ShadowToast.getTextOfLatestToast());
        // While offline, no screen may open within 1 s and the view model's signIn stays unset.
        assertNull(Host.nextStarted(1000));
        assertNull(splash.viewModel.signIn.getValue());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Advances 20 s of looper time so the delayed connection check runs again, now with the
        // network restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsBackendMessage() {
        app.getSharedPreferences("PARAMETROS", 0).edit().putString("API_KEY", KEY).commit();
        LoginActivity login = Host.launch(new Intent(app, LoginActivity.class));
        login.inputCorreo.setText("ana@correo.pe");
        // A wrong password must bring the backend's refusal message and start no screen.
        login.inputClave.setText("otra");
        login.findViewById(R.id.btnIngresar).performClick();
        Host.await(() -> message() != null, 10000);
        assertEquals("Correo o clave incorrectos", message());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null while no alert has been shown, which keeps the await above polling; String.valueOf
        // turns the CharSequence message into a String.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void activeServiceCheckAnsweredWithAnErrorStatusChangesNothing() {
        Host.signedIn("1");
        // The active-service check gets status 500 for a signed-in user.
        Host.backend.fail("admin/restapi/tieneserviciosactivosandroid/", 500, "Error interno");
        Host.launch(new Intent(app, SplashScreenActivity.class));
        // as when the call fails: no screen opens
        assertNull(Host.nextStarted(3000));
    }
}
