/*
 * Tests the main screen's menu sections (past services, saved addresses and terms) and the service
 * detail screen, each against a fresh backend from Host. open() signs a user in, launches
 * PrincipalActivity, picks a menu item and returns the fragment placed in contenedor_principal.
 * row() waits for a list's adapter to fill, lays the list out and returns one row; shows() and
 * icon() check its texts and status drawable. A null DialogUtils.dialog is the sign that loading
 * has ended.
 */
package pe.alrelor.app;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import pe.alrelor.app.model.InsertaServicioBody;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.utils.DialogUtils;
import pe.alrelor.app.view.DetalleServicioActivity;
import pe.alrelor.app.view.EdicionActivity;
import pe.alrelor.app.view.PrincipalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeccionesTest {
    /**
     * AV and HORA are the address and time texts the backend's services carry, expected on rows
     * and detail screens.
     */
    private static final String KEY = "clave-secreta-local", AV = "Av. Arequipa 1200 Lince", HORA = "10/03/2024 08:15";
    /**
     * Kept so a test can pick another menu item after open().
     */
    private PrincipalActivity principal;

    @Before
    public void setUp() {
        // Each test gets reset app statics, new API services and a backend with its initial data.
        Host.startBackend();
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    /** A logged-in user on the main screen, who picks the menu item. */
    private Fragment open(String userId, int item) {
        Application app = RuntimeEnvironment.getApplication();
        // Leaves the user ID, the status flag and the API key in preferences before the screen
        // opens.
        Host.signedIn(userId);
        principal = Host.launch(new Intent(app, PrincipalActivity.class));
        principal.onOptionsItemSelected(new RoboMenuItem(item));
        // With 0 ms, await still idles the main looper at least once, so the fragment transaction
        // commits before the lookup below.
        Host.await(() -> false, 0);
        return principal.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal);
    }

    /** The list's row at the position, once the backend's answer is shown. */
    private View row(Fragment f, int id, int position) {
        RecyclerView list = f.getView().findViewById(id);
        // The wait result is ignored: if the list is still empty after 10 s, the lookup below
        // yields null and the test fails there.
        Host.await(() -> list.getAdapter().getItemCount() > 0, 10000);
        // A list that has not been laid out binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Checks the texts the view shows: pairs of view id and text. */
    private static void shows(View v, Object... idAndText) {
        // idAndText holds id/text pairs. For example, shows(row, R.id.zona, "Lince") compares the
        // zona view's text with "Lince". An odd-length array fails with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < idAndText.length; i += 2) {
            assertEquals(idAndText[i + 1], ((TextView) v.findViewById((Integer) idAndText[i])).getText().toString());
        }
    }

    private static int icon(View row) {
        // The resource id the status image's drawable was created from, as Robolectric's drawable
        // shadow records it.
        return shadowOf(((ImageView) row.findViewById(R.id.estado)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pastServicesShowRowsAndTheTappedOnesDetails() {
        View row = row(open("1", R.id.nav_servicios), R.id.contenedor_viajes, 0);
        shows(row, R.id.direccion, AV, R.id.zona, "Lince", R.id.hora, HORA,
                R.id.estadotext, "FINALIZADO");
        assertEquals(R.drawable.ic_check_circle_green, icon(row));
        // Tapping a finished service opens a dialog with the driver, vehicle and trip details.
        row.performClick();
        shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.conductor, "Carlos Huamán Rojas",
                R.id.placa, "ABC-123", R.id.marcaModelo, "Toyota Yaris", R.id.direccion, AV,
                R.id.hora, HORA, R.id.estado, "FINALIZADO");
    }

    @Test
    public void cancelledServiceShowsRedIconAndANoticeInsteadOfDetails() throws Exception {
        SupervApiAdapter.getUserApiService().insertService(KEY, new InsertaServicioBody("1", "Av. Larco 345", "Miraflores",
                "Av. Larco", "345", "", "", "", -12.12, -77.03, "N", 35, "1.0", 1)).execute();
        // Cancels order "1002", which this test relies on being the order inserted just above; row
        // 0 must then be that cancelled order.
        SupervApiAdapter.getAdminApiService().cancelService(KEY, "1002").execute();
        View row = row(open("1", R.id.nav_servicios), R.id.contenedor_viajes, 0);
        shows(row, R.id.estadotext, "CANCELADO");
        assertEquals(R.drawable.ic_x_circle_red, icon(row));
        // Tapping a cancelled row shows a notice instead of the details dialog.
        row.performClick();
        assertEquals("El Servicio seleccionado se encuentra Cancelado.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void userWithoutServicesGetsAnEmptyList() {
        // User 9 has no services; the test waits for loading to end and then expects an empty
        // adapter.
        Fragment f = open("9", R.id.nav_servicios);
        assertTrue(Host.await(() -> DialogUtils.dialog == null, 10000));
        assertEquals(0, ((RecyclerView) f.getView().findViewById(R.id.contenedor_viajes)).getAdapter().getItemCount());
    }

    @Test
    public void sectionPickedWhileAnotherLoadsLeavesNoLoadingDialogOpen() {
        Host.signedIn("1");
        principal = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PrincipalActivity.class));
        // the second pick comes before the first section's answer
        principal.onOptionsItemSelected(new RoboMenuItem(R.id.nav_servicios));
        // Directions is picked before the services answer arrives, so both loads are in flight at
        // once.
        principal.onOptionsItemSelected(new RoboMenuItem(R.id.nav_direcciones));
        Host.await(() -> false, 0);
        row(principal.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal), R.id.recycler_view_direcciones, 0);
        // Every loading dialog that was shown, with either section's answer, must end up closed
        // within 10 s.
        assertTrue(Host.await(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.tvLoadingMessage) != null), 10000));
    }

    @Test
    public void serviceDetailShowsItsExtrasAndClosesFromTheMenu() {
        DetalleServicioActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DetalleServicioActivity.class)
                .putExtra("CONDUCTOR", "Carlos").putExtra("MOVIL", "105").putExtra("PLACA", "ABC-123")
                .putExtra("MARCA", "Toyota").putExtra("COLOR", "Plata").putExtra("DIRECCION", AV)
                .putExtra("FECHA", HORA).putExtra("ESTADO", "07").putExtra("FOTO", ""));
        // ESTADO "07" is shown as FINALIZADO; the other extras appear unchanged in their views.
        shows(a.getWindow().getDecorView(), R.id.detalle_conductor, "Carlos", R.id.detalle_movil, "105",
                R.id.detalle_placa, "ABC-123", R.id.detalle_marca, "Toyota", R.id.detalle_color, "Plata",
                R.id.detalle_direccion, AV, R.id.detalle_fecha, HORA,
                R.id.detalle_estado, "FINALIZADO");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_close));
        assertTrue(a.isFinishing());
    }

    @Test
    public void usingASavedAddressOpensTheOrderWithItAndTheEditScreen() {
        // Row 1 is the second saved address; its dialog's btnUsar starts EdicionActivity, which
        // opens pre-filled with that address.
        row(open("1", R.id.nav_direcciones), R.id.recycler_view_direcciones, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUsar).performClick();
        Intent edit = Host.nextStarted(10000);
        assertEquals(EdicionActivity.class.getName(), edit.getComponent().getClassName());
        shows(Host.launch(edit).getWindow().getDecorView(), R.id.et_direccion, "Jr. de la Unión",
                R.id.et_zona, "Cercado de Lima", R.id.et_dpto, "302");
    }

    @Test
    public void deletingASavedAddressRemovesItsRowWithTheBackendsMessage() {
        Fragment f = open("1", R.id.nav_direcciones);
        row(f, R.id.recycler_view_direcciones, 0).performClick();
        // Deleting row 0 must close the loading dialog and show the backend's message.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEliminar).performClick();
        assertTrue(Host.await(() -> DialogUtils.dialog == null, 10000));
        assertEquals("Dirección eliminada", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The former second row moves to position 0, and one row remains.
        shows(row(f, R.id.recycler_view_direcciones, 0), R.id.direccion, "Jr. de la Unión 450 DPTO. 302 Cercado de Lima");
        assertEquals(1, ((RecyclerView) f.getView().findViewById(R.id.recycler_view_direcciones)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedDeleteOrListClosesTheLoadingAndSaysSo() {
        // The delete call is made to fail with status 0 and an empty body.
        Host.backend.fail("api/api/eliminardireccion/", 0, "");
        row(open("1", R.id.nav_direcciones), R.id.recycler_view_direcciones, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEliminar).performClick();
        assertTrue(Host.await(() -> DialogUtils.dialog == null, 10000));
        assertEquals("No se pudo eliminar la dirección. Verifique su conexión a Internet.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Host.backend.fail("api/api/getdirecciones/", 0, "");
        // The directions list is then reloaded against a failing getdirecciones, which must also
        // close its loading dialog and explain the failure.
        principal.onOptionsItemSelected(new RoboMenuItem(R.id.nav_direcciones));
        assertTrue(Host.await(() -> DialogUtils.dialog == null, 10000));
        assertEquals("No se pudieron cargar las direcciones. Verifique su conexión a Internet.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void termsLoadTheTermsPage() {
        WebView web = open("1", R.id.nav_condiciones).getView().findViewById(R.id.webView);
        // Robolectric's WebView shadow records the last URL loaded, which must be the terms page.
        assertEquals("https://company.example/terms.html", shadowOf(web).getLastLoadedUrl());
    }
}
