/*
 * Drives EdicionActivity under Robolectric against the backend that Host starts, with user 1
 * signed in and the static Direccion filled with a pickup. The tests tap confirm and answer its
 * dialog. They then check the activity that was started and the service as the backend stored it,
 * read back through the admin API. The cases are a standard order, a blank zone, a company order
 * followed to its rating, the cost-centre spinner after a failed reload, and failed order calls.
 */
package pe.alrelor.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;
import pe.alrelor.app.model.Direccion;
import pe.alrelor.app.model.ServicioClienteResponse;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.view.AsignadoActivity;
import pe.alrelor.app.view.EdicionActivity;
import pe.alrelor.app.view.EsperaActivity;
import pe.alrelor.app.view.FinalizarActivity;
import pe.alrelor.app.view.LlegoActivity;
import pe.alrelor.app.view.PedidoEmpFragment;
import pe.alrelor.app.view.PedidoEstandarFragment;
import pe.alrelor.app.view.SeguimientoActivity;
import pe.alrelor.app.view.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EdicionTest {
    /**
     * Key passed to the admin API when the tests read back stored services.
     */
    private static final String KEY = "clave-secreta-local";
    private final Application app = RuntimeEnvironment.getApplication();
    private EdicionActivity activity;

    @Before
    public void setUp() {
        Host.startBackend();
        Host.signedIn("1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // As PedidoActivity leaves it for the chosen pickup
        Direccion.setCalle("Av. Larco");
        Direccion.setNumero("345");
        Direccion.setZona("Miraflores");
        Direccion.setBlock("");
        Direccion.setDpto("");
        Direccion.setReferencia("Frente al parque");
        Direccion.setDireccion("Av. Larco");
        Direccion.setLatitud(-12.1210);
        Direccion.setLongitud(-77.0300);
        // The launch comes after the Direccion setters so that the confirm text built from those
        // values matches what the tests expect.
        activity = Host.launch(new Intent(app, EdicionActivity.class));
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    /** Taps confirm and returns the dialog it shows. */
    private AlertDialog confirm() {
        // Confirm is fired through onOptionsItemSelected with a RoboMenuItem, so no menu has to be
        // inflated; the latest alert dialog is the one this tap raised.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirmar_ubicacion));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the company tab and returns its form once the first company's cost centre is taken. */
    private PedidoEmpFragment companyTab() {
        // Waits up to 5000 ms for the tabs, clicks the second one, then idles 300 ms on a
        // condition that is never true, so the fragment swap is done before the form is looked up.
        Host.await(() -> activity.tabLayout.getVisibility() == View.VISIBLE, 5000);
        activity.tabLayout.getChildAt(1).performClick();
        Host.await(() -> false, 300);
        PedidoEmpFragment form = (PedidoEmpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pedido_container);
        // The form counts as ready only once a cost centre is selected, which needs both the
        // companies and their cost centres to have loaded.
        assertTrue(Host.await(() -> form.centroCostosSeleccionado != null, 5000));
        return form;
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * generated picks the lookup by generated id, used for company orders saved under
     * IDSERVICIOGEN, instead of the plain id saved under IDSERVICIO; execute runs the call
     * synchronously on the test thread.
     */
    private static ServicioClienteResponse backendService(String id, boolean generated) throws Exception {
        return (generated ? SupervApiAdapter.getAdminApiService().getClientServiceByGenId(KEY, id)
                : SupervApiAdapter.getAdminApiService().getClientService(KEY, id)).execute().body();
    }

    @Test
    public void standardOrderWaitsForTaxi() throws Exception {
        AlertDialog dialog = confirm();
        // The expected text is the confirm string followed by street, number and zone, then the
        // reference after REF., all taken from the Direccion values set in setUp.
        assertEquals(app.getString(R.string.text_confirma) + " Av. Larco 345 Miraflores REF. Frente al parque?",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent espera = Host.nextStarted(10000);
        assertEquals(EsperaActivity.class.getName(), espera.getComponent().getClassName());
        assertEquals("Av. Larco 345 Miraflores", espera.getStringExtra("DIRECCION"));
        assertEquals("Frente al parque", espera.getStringExtra("REFERENCIA"));
        // FECHAPEDIDO must match the dd/MM/yyyy HH:mm pattern.
        assertTrue(espera.getStringExtra("FECHAPEDIDO").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        String id = app.getSharedPreferences("SESSION", Context.MODE_PRIVATE).getString("IDSERVICIO", "");
        ServicioClienteResponse service = backendService(id, false);
        assertEquals("1", service.getUser());
        // The stored service must belong to user 1, have state "00" and hold the address without
        // its reference.
        assertEquals("00", service.getEstado());
        assertEquals("Av. Larco 345 Miraflores", service.getDireccion());
    }

    @Test
    public void emptyZoneIsAskedForAndNothingIsSent() throws Exception {
        PedidoEstandarFragment form = (PedidoEstandarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.pedido_container);
        form.etZona.setText("");
        AlertDialog dialog = confirm();
        assertEquals("Ingrese una Zona o Urbanización", shadowOf(dialog).getMessage().toString());
        // The 500 ms pause gives a wrongly started activity or a sent order time to appear; no
        // activity was started, and the lookup of id 1002 comes back with error set.
        Host.await(() -> false, 500);
        assertNull(Host.nextStarted(0));
        assertTrue(backendService("1002", false).getError());
    }

    @Test
    public void companyOrderIsChargedToThePickedCompanyAndFollowedToItsRating() throws Exception {
        PedidoEmpFragment form = companyTab();
        // The first company's cost centre 301 is preselected, and choosing the company at index 1
        // must switch the selection to its cost centre 311.
        assertEquals("301", form.centroCostosSeleccionado.idcentrocostos);
        form.spinnerEmpresas.setSelection(1);
        assertTrue(Host.await(() -> "311".equals(form.centroCostosSeleccionado.idcentrocostos), 5000));

        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent espera = Host.started(EsperaActivity.class);
        assertEquals("EAP", espera.getStringExtra("TIPOSERVICIO"));
        // the backend takes only a cost centre of the company
        assertEquals("Servicio de Consultora Pacífico SRL registrado para", espera.getStringExtra("MENSAJE"));
        String id = app.getSharedPreferences("SESSION", Context.MODE_PRIVATE).getString("IDSERVICIOGEN", "");
        ServicioClienteResponse service = backendService(id, true);
        assertEquals("1", service.getUser());
        // For a company order the stored address joins street, zone and reference without the
        // number, unlike the standard order.
        assertEquals("Av. Larco Miraflores Frente al parque", service.getDireccion());

        // Each step launches the screen that was last started, then moves the service on through
        // Host.backend: waiting, assigned, arrived, on trip, finished.
        Host.launch(espera);
        Host.backend.assign(id);
        Host.launch(Host.started(AsignadoActivity.class));
        Host.backend.arrive(id);
        Host.launch(Host.started(LlegoActivity.class));
        Host.backend.startTrip(id);
        Host.launch(Host.started(SeguimientoActivity.class));
        Host.backend.endTrip(id);
        FinalizarActivity finalizar = Host.launch(Host.started(FinalizarActivity.class));
        ((RatingBar) finalizar.findViewById(R.id.ratingBar)).setRating(5);
        finalizar.findViewById(R.id.submitButton).performClick();
        // After a 5-star rating and submit, accepting the dialog leads back to the splash screen,
        // and the service reads back with state "07".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.started(SplashScreenActivity.class);
        assertEquals("07", backendService(id, true).getEstado());
    }

    @Test
    public void costCentreSpinnerShowsWhatItsListHolds() {
        PedidoEmpFragment form = companyTab();
        // a company without cost centres
        form.spinnerEmpresas.setSelection(2);
        // The company at index 2 must empty the spinner, and the one at index 0 must fill it with
        // exactly one entry.
        assertTrue(Host.await(() -> form.spinnerCentrosCostos.getCount() == 0, 5000));
        form.spinnerEmpresas.setSelection(0);
        assertTrue(Host.await(() -> form.spinnerCentrosCostos.getCount() == 1, 5000));
        // back to the company tab, the companies reload; the cost centres do not come
        Host.backend.fail("admin/restapi/obtenercentrocostosporusuario/", 500, "Error interno");
        // After the failed fetch, the spinner count must equal the size of centrosCostos and that
        // list must be empty, so the entry shown before is not kept.
        activity.tabLayout.getChildAt(0).performClick();
        Host.await(() -> false, 300);
        activity.tabLayout.getChildAt(1).performClick();
        assertTrue(Host.await(() -> form.spinnerCentrosCostos.getCount() == form.centrosCostos.size()
                && form.centrosCostos.isEmpty(), 5000));
    }

    @Test
    public void failedOrdersCloseTheirProgressAndSayWhy() {
        // With status 0 the order call fails outright; the standard form must close its progress
        // dialog and show the connection message.
        Host.backend.fail("api/api/insertarservicioandroid/", 0, "");
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> !PedidoEstandarFragment.progressDialog.isShowing(), 10000));
        assertEquals("Habilite su conexión a Internet", message());

        companyTab();
        // For company orders a 500 reply and a status 0 failure give different messages, and
        // neither starts an activity.
        Host.backend.fail("empresarial/", 500, "Error interno");
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> !PedidoEmpFragment.progressDialog.isShowing(), 10000));
        assertEquals("No se pudo registrar el servicio, vuelva a intentar.", message());
        Host.backend.fail("empresarial/", 0, "");
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> !PedidoEmpFragment.progressDialog.isShowing(), 10000));
        assertEquals("Habilite su conexión a Internet", message());
        assertNull(Host.nextStarted(0));
    }
}
