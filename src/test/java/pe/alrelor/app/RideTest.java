/*
 * Drives one taxi order through every screen under Robolectric, against the local backend that
 * Host starts before each test and stops after it. setUp stores the API key, inserts an order
 * through the user API and writes its id into the SESSION preferences, so each screen opens for a
 * logged-in user with that order pending. The ride test then moves the order forward on the
 * backend: assign, arrive, start and end the trip. After each move it takes the screen the app
 * starts with Host.started, opens it with Host.launch, and checks its texts, dialogs and outgoing
 * intents. state() reads the order's final state back through the admin API.
 */
package pe.alrelor.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;

import host.Host;
import pe.alrelor.app.model.InsertaServicioBody;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.view.AsignadoActivity;
import pe.alrelor.app.view.EsperaActivity;
import pe.alrelor.app.view.FinalizarActivity;
import pe.alrelor.app.view.LlegoActivity;
import pe.alrelor.app.view.PrincipalActivity;
import pe.alrelor.app.view.SeguimientoActivity;
import pe.alrelor.app.view.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideTest {
    /**
     * Same key that Host.signedIn stores; setUp writes it to PARAMETROS for the app, and the test
     * passes it to its own API calls.
     */
    private static final String KEY = "clave-secreta-local";
    /**
     * Driver name the backend reports once the order is assigned, checked on three screens.
     */
    private static final String DRIVER = "Carlos Huamán Rojas";
    private Application app;
    /**
     * Order id returned by insertService; it is stored as IDSERVICIO, passed to each backend
     * transition and hashed into the share link.
     */
    private String id;

    @Before
    public void setUp() throws Exception {
        // Must run before the insertService call below, since it points SupervApiAdapter at the
        // fresh backend and clears the cached API services.
        Host.startBackend();
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so screens that ask for fine location find it already
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // commit() writes synchronously, so the key is in place before the first activity reads
        // it.
        app.getSharedPreferences("PARAMETROS", 0).edit().putString("API_KEY", KEY).commit();
        // An order as EdicionActivity sends it (text URL-encoded, "undefine" when empty), stored
        // as InsertaServicioCallback stores it.
        id = SupervApiAdapter.getUserApiService().insertService(KEY, new InsertaServicioBody("1",
                "Av.+Arequipa+1200+Lince", "Lince", "Av.+Arequipa", "1200", "undefine", "undefine",
                "Frente+al+parque", -12.085, -77.035, "N", 35, "1.0", 1)).execute().body().getIdservicio();
        // IDSERVICIO ties the screens to the order inserted above; ESTADOSERVICIO starts at "00".
        app.getSharedPreferences("SESSION", 0).edit().putString("USERID", "1").putString("USER", "Ana")
                .putBoolean("STATUS", true).putString("IDSERVICIO", id).putString("ESTADOSERVICIO", "00").commit();
    }

    @After
    public void tearDown() {
        // Also destroys every screen Host opened, so none keeps running into the next test.
        Host.stopBackend();
    }

    @Test
    public void rideGoesFromWaitingToRatedThroughEachScreen() throws Exception {
        EsperaActivity espera = waiting();
        TextView typing = espera.findViewById(R.id.typewriter);
        // Each round advances the main looper's clock by 500 ms so the typewriter text grows; the
        // check gives up after 5 s.
        assertTrue(Host.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return typing.getText().toString().equals("Estamos buscando una móvil...");
        }, 5000));
        // Shows the decoded DIRECCION extra from waitingIntent, not the URL-encoded text sent in
        // setUp.
        assertEquals("Av. Arequipa 1200 Lince", text(espera, R.id.serv_address));
        assertEquals("Frente al parque", text(espera, R.id.serv_ref));

        // Once the backend marks the order assigned, the app starts AsignadoActivity; Host.started
        // waits up to 12 s for that intent and asserts its class.
        Host.backend.assign(id);
        AsignadoActivity asignado = Host.launch(Host.started(AsignadoActivity.class));
        assertEquals(DRIVER, text(asignado, R.id.tvConductorName));
        assertEquals("ABC-123", text(asignado, R.id.tvPlate));
        assertEquals("Toyota Yaris", text(asignado, R.id.tvBrandModel));
        assertEquals("Plata", text(asignado, R.id.tvColor));
        // The call menu item opens a dialog; btnAccion2 confirms it, and the app then starts an
        // ACTION_DIAL intent with the driver's number.
        asignado.onOptionsItemSelected(new RoboMenuItem(R.id.btnMenuLlamar));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccion2).performClick();
        Intent dial = shadowOf(asignado).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:912345678", dial.getDataString());
        // driverMarker stays null until the first vehicle position arrives.
        assertTrue(Host.await(() -> asignado.driverMarker != null, 12000));
        // Moves unit 105; each round below idles 3 s of looper time so the screen's position
        // updates run. The marker passes once its longitude plus 77.0315 is within 1e-6 of zero,
        // that is, once it is at -77.0315.
        Host.backend.moveVehicle("105", -12.0865, -77.0315);
        assertTrue(Host.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return Math.abs(asignado.driverMarker.getPosition().longitude + 77.0315) < 1e-6;
        }, 12000));

        Host.backend.arrive(id);
        LlegoActivity llego = Host.launch(Host.started(LlegoActivity.class));
        assertEquals("Llegó el Taxi", llego.getSupportActionBar().getTitle().toString());
        assertEquals(DRIVER, text(llego, R.id.driver_name));
        // The arrival screen opens with a notice dialog titled with the app name; its positive
        // button must dismiss it within 2 s.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.app_name), shadowOf(notice).getTitle().toString());
        assertEquals("Estamos en su punto de ubicación.", shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> !notice.isShowing(), 2000));

        Host.backend.startTrip(id);
        SeguimientoActivity seguimiento = Host.launch(Host.started(SeguimientoActivity.class));
        assertEquals(DRIVER, text(seguimiento, R.id.conductor));
        // On this screen the confirming button of the call dialog is opcionAceptar, and it dials
        // the same number.
        seguimiento.onOptionsItemSelected(new RoboMenuItem(R.id.llamar));
        ShadowDialog.getLatestDialog().findViewById(R.id.opcionAceptar).performClick();
        assertEquals("tel:912345678", shadowOf(seguimiento).getNextStartedActivity().getDataString());
        seguimiento.findViewById(R.id.compartir).performClick();
        // The share button starts a chooser, and the text being shared is in the Intent held in
        // its EXTRA_INTENT.
        Intent chooser = shadowOf(seguimiento).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it to 32
        // hex digits. A digest whose first byte is 0x0a therefore starts with "0a" instead of
        // losing its leading zero.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(id.getBytes())));
        String share = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The share text is passed as the assertion message, so a failure shows the text the app
        // actually built.
        assertTrue(share, share.contains("code=" + id + "&key=" + md5));

        Host.backend.endTrip(id);
        FinalizarActivity finalizar = Host.launch(Host.started(FinalizarActivity.class));
        ((RatingBar) finalizar.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) finalizar.findViewById(R.id.similarity)).setText("Muy puntual");
        finalizar.findViewById(R.id.submitButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Host.started runs the looper until the splash intent arrives, so the state is read only
        // after the submit flow has got that far.
        Intent splash = Host.started(SplashScreenActivity.class);
        assertEquals("07", state());
        // Opening the splash screen must lead on to the main screen.
        Host.launch(splash);
        Host.started(PrincipalActivity.class);
    }

    @Test
    public void cancelWhileWaitingCancelsTheServiceAndOpensMainScreen() throws Exception {
        // Confirming the cancel opens the main screen, and the backend then holds the order in
        // state "04".
        cancel(waiting());
        Host.started(PrincipalActivity.class);
        assertEquals("04", state());
    }

    /** Taps Cancelar servicio on the waiting screen and confirms. */
    private static void cancel(EsperaActivity espera) {
        // The button is found by its visible text instead of an id. found.get(0) throws if no view
        // carries that text.
        ArrayList<android.view.View> found = new ArrayList<>();
        espera.getWindow().getDecorView().findViewsWithText(found, "Cancelar servicio", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The positive button of the confirmation dialog sends the cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cancelWithoutAStoredServiceIdClosesItsProgress() {
        // IDSERVICIO as state 0903 leaves it, and a company order with no IDSERVICIOGEN
        app.getSharedPreferences("SESSION", 0).edit().putString("IDSERVICIO", "").commit();
        // With an empty IDSERVICIO the cancel still has to close its progress dialog within 2 s.
        cancel(waiting());
        assertTrue(Host.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 2000));
        // The same case on a second waiting screen, opened with TIPOSERVICIO "EAP".
        cancel(Host.launch(waitingIntent().putExtra("TIPOSERVICIO", "EAP")));
        assertTrue(Host.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 2000));
    }

    @Test
    public void pollsAnsweredWithAnErrorStatusKeepTheScreen() {
        // Every poll for the client's service gets status 500.
        Host.backend.fail("admin/restapi/obtenerserviciocliente/", 500, "Error interno");
        EsperaActivity espera = waiting();
        // A condition that never holds makes await simply run the looper, destroying finished
        // screens, for 2 s. Its false result is ignored.
        Host.await(() -> false, 2000);
        // Neither the waiting screen nor the main screen may finish because of the error answers.
        assertTrue(!espera.isFinishing());
        PrincipalActivity principal = Host.launch(new Intent(app, PrincipalActivity.class));
        Host.await(() -> false, 2000);
        assertTrue(!principal.isFinishing());
    }

    @Test
    public void arrivalScreenWithoutTheArrivalFlagShowsNoNotice() {
        // An empty MENSAJELLEGO must open no arrival notice.
        Host.launch(new Intent(app, LlegoActivity.class).putExtra("MENSAJELLEGO", ""));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The waiting screen as InsertaServicioCallback opens it. */
    private EsperaActivity waiting() {
        return Host.launch(waitingIntent());
    }

    private Intent waitingIntent() {
        // LATITUD and LONGITUD match the coordinates of the order inserted in setUp.
        return new Intent(app, EsperaActivity.class).putExtra("MENSAJE", "Su servicio fue registrado")
                .putExtra("FECHAPEDIDO", "10/05/2024 08:30").putExtra("DIRECCION", "Av. Arequipa 1200 Lince")
                .putExtra("REFERENCIA", "Frente al parque").putExtra("LATITUD", -12.085).putExtra("LONGITUD", -77.035);
    }

    private String state() throws Exception {
        // execute() runs the request synchronously on the test thread; the state is the order's
        // estado at that moment.
        return SupervApiAdapter.getAdminApiService().getClientService(KEY, id).execute().body().getEstado();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
