/*
 * Checks the two permission screens, for location and for notifications, which explain a
 * permission, request it from their button, and react to the answer. ask drives one screen through
 * either a grant or a denial with rationale, then returns the activity. A grant must finish the
 * screen. A denial must keep it open with the denied text and a button that opens the app's page
 * in system settings. A separate test checks that a denial without rationale opens those settings
 * at once.
 */
package pe.alrelor.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import pe.alrelor.app.view.PermisoLocalizacionActivity;
import pe.alrelor.app.view.PermisoNotificationActivity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermisosTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String NOTIF = Manifest.permission.POST_NOTIFICATIONS;

    /** Opens the screen, checks what it explains and asks, answers; a denial shows the rationale. */
    private Activity ask(Class<? extends Activity> screen, int textId, String permission, int result, int... texts) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
        Activity a = c.get();
        TextView message = a.findViewById(textId);
        TextView button = a.findViewById(R.id.btnPermission);
        assertEquals(a.getString(texts[0]), message.getText().toString());
        assertEquals(a.getString(texts[1]), button.getText().toString());
        button.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        // The answer is also made real in the environment: a grant sets the application's
        // permission, and a denial turns on the rationale flag, as after a first refusal.
        if (result == PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        } else {
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Delivered explicitly, since the request made by the button gets no answer on its own
        // here.
        a.onRequestPermissionsResult(request.requestCode, new String[]{permission}, new int[]{result});
        if (result == PERMISSION_DENIED) {
            // Pauses and resumes the screen before checking, as returning from the system dialog
            // would.
            c.pause().resume();
            assertFalse(a.isFinishing());
            // Both screens show the same denied text.
            assertEquals(a.getString(R.string.info_message_notification_permission_denied), message.getText().toString());
            assertEquals(a.getString(texts[2]), button.getText().toString());
            button.performClick();
            Intent settings = shadowOf(a).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            // The settings intent points at this app through a package URI.
            assertEquals(Uri.fromParts("package", a.getPackageName(), null), settings.getData());
        }
        return a;
    }

    @Test
    public void aPermanentDenialOpensTheAppSettings() {
        for (Class<? extends Activity> screen : Arrays.asList(PermisoLocalizacionActivity.class, PermisoNotificationActivity.class)) {
            // Unlike in ask, the rationale flag is never set here, so the screen treats the denial
            // as permanent.
            Activity a = Robolectric.buildActivity(screen).setup().get();
            a.findViewById(R.id.btnPermission).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            // denied for good: the system answers at once, with no rationale to show
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_DENIED});
            Intent settings = shadowOf(a).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals(Uri.fromParts("package", a.getPackageName(), null), settings.getData());
        }
    }

    @Test
    public void grantingClosesEachPermissionScreen() {
        // Finishing is the only check made after a grant.
        assertTrue(ask(PermisoLocalizacionActivity.class, R.id.txtMensajePermiso, FINE, PERMISSION_GRANTED,
                R.string.info_message_notification_permission, R.string.permitir_ubicacion).isFinishing());
        assertTrue(ask(PermisoNotificationActivity.class, R.id.infoText, NOTIF, PERMISSION_GRANTED,
                R.string.infor_message_notification_permission, R.string.activar).isFinishing());
    }

    @Test
    public void denyingShowsTheRationaleAndTheButtonToTheAppSettings() {
        ask(PermisoLocalizacionActivity.class, R.id.txtMensajePermiso, FINE, PERMISSION_DENIED,
                R.string.info_message_notification_permission, R.string.permitir_ubicacion, R.string.ir_a_configuracion);
        ask(PermisoNotificationActivity.class, R.id.infoText, NOTIF, PERMISSION_DENIED,
                R.string.infor_message_notification_permission, R.string.activar, R.string.deny);
    }
}
