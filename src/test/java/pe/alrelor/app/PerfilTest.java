/*
 * Tests the profile section and its edit screen against the Host test backend, which is started
 * before each test and stopped after it. shows compares TextViews with expected strings given as
 * alternating pairs. user reads the stored user 1 back from the backend, so a test can tell what
 * was really saved. Host.backend.fail makes the profile and update paths fail, and the tests wait
 * until DialogUtils.dialog is cleared and an alert is showing before reading its message.
 */
package pe.alrelor.app;

import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;
import pe.alrelor.app.model.UserResponse;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.utils.DialogUtils;
import pe.alrelor.app.view.PerfilEditarActivity;
import pe.alrelor.app.view.PerfilFragment;
import pe.alrelor.app.view.PrincipalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerfilTest {
    @Before
    public void setUp() {
        Host.startBackend();
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    /** Checks the texts shown: pairs of field and text. */
    private static void shows(Object... fieldAndText) {
        // Steps two at a time: even indexes hold views and odd ones their expected texts, so the
        // argument count must be even.
        for (int i = 0; i < fieldAndText.length; i += 2) {
            assertEquals(fieldAndText[i + 1], ((TextView) fieldAndText[i]).getText().toString());
        }
    }

    /** The user as the backend holds it. */
    private static UserResponse user() throws Exception {
        // Asks the user API for id 1, the id the tests sign in with, without going through any
        // screen.
        return SupervApiAdapter.getUserApiService().getUser("firebase-id-token:t", "1").execute().body();
    }

    @Test
    public void profileShowsTheUserAndTheEditIsSavedAndShownOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.signedIn("1");
        PrincipalActivity principal = Host.launch(new Intent(app, PrincipalActivity.class));
        principal.onOptionsItemSelected(new RoboMenuItem(R.id.nav_perfil));
        Host.await(() -> false, 0);
        PerfilFragment f = (PerfilFragment) principal.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal);
        // The e-mail field filling in shows that the profile has arrived from the backend.
        assertTrue(Host.await(() -> f.correoInput.length() > 0, 10000));
        shows(f.nombreInput, "Ana", f.apellidoInput, "Quispe", f.telefonoInput, "987654321",
                f.correoInput, "ana@correo.pe", f.versionText, "1.0");

        f.onOptionsItemSelected(new RoboMenuItem(R.id.action_editar));
        // The edit screen is started for a result; request keeps the intent needed to hand that
        // result back.
        ShadowActivity.IntentForResult request = shadowOf(principal).getNextStartedActivityForResult();
        PerfilEditarActivity edit = Host.launch(request.intent);
        shows(edit.nombreInput, "Ana");
        edit.nombreInput.setText("Rosa");
        edit.apellidoInput.setText("Mamani");
        edit.telefonoInput.setText("912345678");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_guardar));
        // The edit screen finishes itself only after the save completes, so waiting on isFinishing
        // waits for the backend.
        assertTrue(Host.await(edit::isFinishing, 10000));
        // The result is handed back to principal explicitly, with the edit screen's result code
        // and intent; the fragment then shows the new values.
        shadowOf(principal).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shows(f.nombreInput, "Rosa", f.apellidoInput, "Mamani", f.telefonoInput, "912345678");
        // Confirms the change reached the backend, not only the screen.
        assertEquals("Mamani", user().getApellido());
    }

    @Test
    public void aFailedProfileLoadClosesTheLoadingAndSaysSo() {
        Host.signedIn("1");
        // The user path now answers status 0 with an empty body, so the profile load fails.
        Host.backend.fail("api/v3/auth/usuario/1", 0, "");
        PrincipalActivity principal = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PrincipalActivity.class));
        principal.onOptionsItemSelected(new RoboMenuItem(R.id.nav_perfil));
        // Waits for both conditions: the loading dialog has been cleared and an alert is showing.
        assertTrue(Host.await(() -> DialogUtils.dialog == null && ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("No se pudo cargar el perfil", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aFailedSaveSaysSoAndTheSaveCanBeTriedAgain() {
        PerfilEditarActivity edit = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PerfilEditarActivity.class)
                .putExtra("NOMBRE", "Ana").putExtra("APELLIDO", "Quispe").putExtra("TELEFONO", "987654321"));
        // The first save is answered with 500 and, as asserted, shows the same text as a failed
        // load. The path is then set to status 0, and the second save shows the save-failed text.
        Host.backend.fail("api/v3/auth/usuario/update/", 500, "");
        String[] messages = {"No se pudo cargar el perfil", "No se pudieron guardar los cambios"};
        for (String message : messages) {
            View save = edit.findViewById(R.id.action_guardar);
            // Checked on every pass, so a failed save must leave the save button enabled for
            // another try.
            assertTrue(save.isEnabled());
            save.performClick();
            assertTrue(Host.await(() -> DialogUtils.dialog == null && ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(message, shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.await(() -> false, 100);
            // Clears the latest tracked dialog so the next wait cannot match this one.
            ShadowAlertDialog.reset();
            Host.backend.fail("api/v3/auth/usuario/update/", 0, "");
        }
        assertTrue(edit.findViewById(R.id.action_guardar).isEnabled());
    }

    @Test
    public void anEmptyNameGetsItsMessageAndNothingIsSent() throws Exception {
        PerfilEditarActivity edit = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PerfilEditarActivity.class)
                .putExtra("NOMBRE", "Ana").putExtra("APELLIDO", "Quispe").putExtra("TELEFONO", "987654321"));
        // An empty name is rejected on the device: the alert appears, the screen stays open, and
        // the stored name keeps its old value.
        edit.nombreInput.setText("");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_guardar));
        Host.await(() -> false, 500);
        assertEquals("Ingrese su Nombre.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(edit.isFinishing());
        assertEquals("Ana", user().getNombre());
    }
}
