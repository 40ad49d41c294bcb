/*
 * Covers the main screen that hosts the ordering map: opening it, menu navigation, alerts, and the
 * path from a map point or a chosen place to a stored order. Before each test, setUp starts the
 * Host backend, signs in user 1 and grants the location and notification permissions. open
 * launches PrincipalActivity and waits until the PedidoActivity fragment in the main container has
 * its map. LimaGeocoder returns fixed street addresses for coordinates, so the address shown can
 * be compared with the address stored. order goes through the confirm button, EdicionActivity and
 * its dialog to EsperaActivity, then reads the stored service back through the admin API.
 */
package pe.alrelor.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;


import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

import host.Host;
import pe.alrelor.app.model.ServicioClienteResponse;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.view.CondicionesFragment;
import pe.alrelor.app.view.EdicionActivity;
import pe.alrelor.app.view.EsperaActivity;
import pe.alrelor.app.view.PedidoActivity;
import pe.alrelor.app.view.PedidoEstandarFragment;
import pe.alrelor.app.view.PermisoNotificationActivity;
import pe.alrelor.app.view.PrincipalActivity;
import pe.alrelor.app.view.ServiciosFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PedidoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        // Sets up a signed-in session for user id 1 before any screen is launched.
        Host.signedIn("1");
        // Granted up front so the map screen runs without a permission screen; one test later
        // denies notifications again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    /**
     * Returns once the fragment's googleMap is set, or after 5 s, because several tests read or
     * move the map right away.
     */
    private PrincipalActivity open(Intent intent) {
        PrincipalActivity activity = Host.launch(intent);
        Host.await(() -> pedido(activity).googleMap != null, 5000);
        return activity;
    }

    private static PedidoActivity pedido(PrincipalActivity activity) {
        // The cast fails with ClassCastException if a different section is showing in the main
        // container.
        return (PedidoActivity) activity.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal);
    }

    @Test
    public void opensOnMapAndMenuShowsSections() {
        PrincipalActivity activity = open(new Intent(app, PrincipalActivity.class));
        assertTrue(pedido(activity).isAdded());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_servicios));
        // The condition never holds, so this only lets 300 ms pass for the fragment transaction to
        // run.
        Host.await(() -> false, 300);
        ServiciosFragment servicios = (ServiciosFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal);
        assertEquals("Servicios Realizados", activity.getSupportActionBar().getTitle());
        // Expects exactly one past service for this user; the list loads asynchronously, hence the
        // wait.
        assertTrue(Host.await(() -> servicios.serviceList.size() == 1, 5000));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_condiciones));
        Host.await(() -> false, 300);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal) instanceof CondicionesFragment);
        assertEquals("T\u00e9rminos y Condiciones", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void cancelledServiceIsNotified() {
        // With the MENSAJECANCELADO extra set to SI, the activity shows the cancelled-service
        // alert as it launches, so the latest dialog is read without waiting.
        Host.launch(new Intent(app, PrincipalActivity.class).putExtra("MENSAJECANCELADO", "SI"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.servicio_cancelado), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void gpsOffAsksForSettingsAndMissingNotificationPermissionAsksForIt() {
        // GPS off and notifications denied: the test expects the notification permission screen to
        // start, and also a prompt whose positive button opens location settings.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        open(new Intent(app, PrincipalActivity.class));
        assertEquals(PermisoNotificationActivity.class.getName(), Host.nextStarted(3000).getComponent().getClassName());
        // This prompt is an androidx AlertDialog, which is not an android.app.AlertDialog, so it
        // is read through ShadowDialog instead of ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", Host.nextStarted(3000).getAction());
    }

    /** The device's geocoder: ShadowGeocoder's answer is per instance, and the app makes one per lookup. */
    @Implements(Geocoder.class)
    public static class LimaGeocoder {
        /**
         * Replaces getFromLocation for every Geocoder in the test. The point (-12.1210, -77.0300)
         * yields Av. Larco 345 and any other point yields Av. José Pardo 620, both in Miraflores.
         * The address line joins them, e.g. Av. Larco 345, Miraflores.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(new Locale("es", "PE"));
            // Exact double comparison: only the coordinates set in the test match, and the point
            // the map is dragged to falls through to the other street.
            boolean larco = latitude == -12.1210 && longitude == -77.0300;
            address.setThoroughfare(larco ? "Av. Larco" : "Av. José Pardo");
            address.setSubThoroughfare(larco ? "345" : "620");
            address.setLocality("Miraflores");
            address.setAddressLine(0, address.getThoroughfare() + " " + address.getSubThoroughfare() + ", Miraflores");
            return List.of(address);
        }
    }

    /**
     * The geocoder shadow is installed only for this test, through its Config.
     */
    @Test
    @Config(shadows = LimaGeocoder.class)
    public void pointOnTheMapIsOrderedWithItsStreet() throws Exception {
        PedidoActivity pedido = pedido(open(new Intent(app, PrincipalActivity.class)));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-12.1210);
        location.setLongitude(-77.0300);
        location.setTime(System.currentTimeMillis());
        // A GPS fix at the Larco point lets the map centre there and fill addressText through the
        // geocoder.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        assertTrue(Host.await(() -> "Av. Larco 345, Miraflores".equals(pedido.addressText.getText().toString()), 5000));
        // Once an address is resolved, the action button shows the confirm-destination text.
        assertEquals(app.getString(R.string.confirmar_destino), pedido.actionButton.getText().toString());
        // The stored direccion has no comma, unlike the displayed line, so the order is built from
        // the address parts, e.g. Av. Larco 345 Miraflores.
        order(pedido, -12.1210, -77.0300, "Av. Larco 345 Miraflores");

        // A second order: the map opens at the last fix and the user drags it elsewhere
        PedidoActivity second = pedido(open(new Intent(app, PrincipalActivity.class)));
        assertTrue(Host.await(() -> "Av. Larco 345, Miraflores".equals(second.addressText.getText().toString()), 5000));
        // Moving the camera away from the fix starts a new lookup; this point is not the Larco
        // one, so the geocoder answers José Pardo 620.
        second.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-12.1190, -77.0330)));
        assertTrue(Host.await(() -> "Av. José Pardo 620, Miraflores".equals(second.addressText.getText().toString()), 5000));
        order(second, -12.1190, -77.0330, "Av. José Pardo 620 Miraflores");
    }

    /** "Confirmar destino", then Aceptar on the edit screen; checks the order that the backend stored. */
    private void order(PedidoActivity pedido, double latitude, double longitude, String direccion) throws Exception {
        // Confirm destination starts EdicionActivity; its intent is taken from Host and launched
        // here.
        pedido.actionButton.performClick();
        EdicionActivity edicion = Host.launch(Host.nextStarted(3000));
        // The confirm item opens a dialog whose positive button sends the order; EsperaActivity
        // starts only after the backend replies, hence the 10 s wait.
        edicion.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirmar_ubicacion));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(EsperaActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
        // The app leaves the new service's id in the SESSION preferences under IDSERVICIO; it is
        // read back to fetch the stored order.
        String id = app.getSharedPreferences("SESSION", Context.MODE_PRIVATE).getString("IDSERVICIO", "");
        // Fetches the stored order straight from the backend through the admin API, independent of
        // what the screens show.
        ServicioClienteResponse service = SupervApiAdapter.getAdminApiService().getClientService("clave-secreta-local", id).execute().body();
        assertEquals(direccion, service.getDireccion());
        // Latitude and longitude are stored as strings, so they are parsed and compared within
        // 1e-9.
        assertEquals(latitude, Double.parseDouble(service.getLatitud()), 1e-9);
        assertEquals(longitude, Double.parseDouble(service.getLongitud()), 1e-9);
    }

    @Test
    public void chosenPlaceOpensEdicion() {
        PrincipalActivity activity = open(new Intent(app, PrincipalActivity.class));
        PedidoActivity pedido = pedido(activity);
        // Tapping the address opens the Places autocomplete picker; its intent is captured rather
        // than run.
        pedido.addressText.performClick();
        Intent picker = Host.nextStarted(3000);
        assertEquals("com.google.android.libraries.places.widget.AUTOCOMPLETE", picker.getAction());

        // A place as the picker would return it: a location plus route, street number and level-2
        // area components. The form later shows them as street, number and zone.
        Place place = new Place(new LatLng(-12.1210, -77.0300), List.of(
                new AddressComponent("Av. Larco", "Av. Larco", List.of("route")),
                new AddressComponent("345", "345", List.of("street_number")),
                new AddressComponent("Miraflores", "Miraflores", List.of("administrative_area_level_2"))));
        // Hands the result to the activity as if the picker had finished with RESULT_OK, carrying
        // the place under the place extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("place", place));

        Intent next = Host.nextStarted(3000);
        assertEquals(EdicionActivity.class.getName(), next.getComponent().getClassName());
        // The map was moved to the chosen place before EdicionActivity was started.
        assertEquals(-12.1210, pedido.googleMap.getCameraPosition().target.latitude, 1e-9);
        EdicionActivity edicion = Host.launch(next);
        PedidoEstandarFragment form = (PedidoEstandarFragment) edicion.getSupportFragmentManager().findFragmentById(R.id.pedido_container);
        assertEquals("Av. Larco", form.etCalle.getText().toString());
        assertEquals("345", form.etNumero.getText().toString());
        assertEquals("Miraflores", form.etZona.getText().toString());
    }
}
