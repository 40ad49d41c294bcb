/*
 * Exercises the forgotten-password screen against the local test backend, which Host starts before
 * each test and stops after it. setUp stores an API key in the PARAMETROS preferences for the
 * screen to send with its request; one test overwrites it with a key the backend refuses. Each
 * test fills in the e-mail field and selects the accept menu item through submit, then waits for
 * the dialog that answers. It checks that dialog's message and, after the positive button is
 * pressed, which activity Host reports as started next.
 */
package pe.alrelor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import host.Host;
import pe.alrelor.app.view.LoginActivity;
import pe.alrelor.app.view.PasswordActivity;
import pe.alrelor.app.view.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.startBackend();
        // commit rather than apply, so the key is written before any screen reads it.
        app.getSharedPreferences("PARAMETROS", 0).edit().putString("API_KEY", "clave-secreta-local").commit();
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    @Test
    public void knownEmailGetsNewPasswordAndReturnsToLogin() {
        LoginActivity login = Host.launch(new Intent(app, LoginActivity.class));
        // The login screen's link starts the password screen; Host.nextStarted yields that intent,
        // which is then launched for real.
        login.findViewById(R.id.txtOlvideClave).performClick();
        PasswordActivity activity = Host.launch(Host.nextStarted(1000));
        AlertDialog dialog = submit(activity, "ana@correo.pe");
        assertEquals("Hemos enviado una nueva clave a su correo ana@correo.pe", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After a successful request, the dialog's button leads back to the login screen.
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void malformedEmailIsReportedWithoutCall() {
        PasswordActivity activity = Host.launch(new Intent(app, PasswordActivity.class));
        // The address has no top-level domain, so the screen rejects it locally with the
        // error_email text.
        AlertDialog dialog = submit(activity, "ana@correo");
        assertEquals(app.getString(R.string.error_email), shadowOf(dialog).getMessage());
        // A single shown dialog means no progress dialog opened, so no request was sent.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusedKeyAsksToRetryFromSplash() {
        // Replaces the key from setUp with one the backend refuses.
        app.getSharedPreferences("PARAMETROS", 0).edit().putString("API_KEY", "vencida").commit();
        PasswordActivity activity = Host.launch(new Intent(app, PasswordActivity.class));
        AlertDialog dialog = submit(activity, "ana@correo.pe");
        assertEquals("Vuelva a intentar, vamos a actualizar las credenciales.", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SplashScreenActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void serverErrorShowsItsMessageAndAReplyWithoutBodyOnlyClosesTheDialog() {
        PasswordActivity activity = Host.launch(new Intent(app, PasswordActivity.class));
        // From here on, the backend answers this path with status 500 and this body, and the
        // body's text becomes the dialog message.
        Host.backend.fail("api/api/nuevaclave/", 500, "Servicio no disponible");
        AlertDialog dialog = submit(activity, "ana@correo.pe");
        assertEquals("Servicio no disponible", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Next answer: status 204 with an empty body; the screen falls back to its generic text,
        // and pressing OK starts nothing.
        Host.backend.fail("api/api/nuevaclave/", 204, "");
        dialog = submit(activity, "ana@correo.pe");
        assertEquals("Registro de Usuario", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A null result means no activity started within 500 ms.
        assertEquals(null, Host.nextStarted(500));
    }

    /** Types the e-mail, presses accept, and waits for the dialog that answers. */
    private static AlertDialog submit(PasswordActivity activity, String email) {
        activity.emailField.setText(email);
        // Calls the menu handler directly with a fake item carrying the accept id, as if the
        // toolbar action were tapped.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.boton_password_aceptar));
        // A progress dialog is also an AlertDialog, so the wait passes over it and ends only when
        // the latest dialog is some other kind; the 10 s limit covers the backend round trip.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog), 10000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
