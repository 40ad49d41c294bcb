/*
 * Fragment that shows a map where the user picks the order's origin. Moving the camera stops
 * device location updates and shows a getting-address state; when the camera stops, onCameraIdle
 * starts at most one reverse geocode of the centre at a time, guarded by locationRequested.
 * Tapping the address opens Places autocomplete, and its result becomes pendingAddress. onMapReady
 * copies that address into the static Direccion fields and opens the edit screen, either at once
 * or when the map first becomes ready. PedidoObserver watches the view models' live data, and a
 * single-thread scheduler runs ActivityTaskRunnable every five seconds while a view exists.
 */
package pe.alrelor.app.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import pe.alrelor.app.R;
import pe.alrelor.app.model.ClaseDireccion;
import pe.alrelor.app.model.Direccion;
import pe.alrelor.app.utils.Utility;
import pe.alrelor.app.viewmodels.EstadoViewModel;
import pe.alrelor.app.viewmodels.LocationViewModel;
import pe.alrelor.app.viewmodels.MapViewModel;

/**
 * Fragmento con el mapa para elegir el punto de origen del pedido.
 */
public class PedidoActivity extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener {
    /**
     * Index of the type used to classify each address component; only the first listed type is
     * checked.
     */
    public static final int FIRST_TYPE = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * posted runnables touch the views on that thread.
     */
    public final Handler handler = new Handler();

    public MapViewModel mapViewModel;
    public EstadoViewModel estadoViewModel;
    public LocationViewModel locationViewModel;
    public Button actionButton;
    public TextView addressText;
    // Si esta en ejecución una obtención de ubicación desde el mapa
    public final AtomicBoolean locationRequested = new AtomicBoolean(false);
    /**
     * Reset in onCreateView and set by LocationStateObserver, so the disabled-location dialog
     * appears at most once per view.
     */
    public boolean locationDialogShown;
    public GoogleMap googleMap;
    /**
     * Created in onCreateView; it is shut down when a new view replaces the old one and in
     * onDestroy.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Autocomplete result waiting for the map. The launcher callback sets it, and onMapReady
     * clears it after opening the edit screen; while it is set, onCreateView skips the location
     * request.
     */
    public ClaseDireccion pendingAddress;

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * activity result API requires; a canceled search or a result without data changes nothing.
     */
    public final ActivityResultLauncher<Intent> autocompleteLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Place place = Autocomplete.getPlaceFromIntent(data);

                        ClaseDireccion address = new ClaseDireccion();
                        // No es una dirección intermedia
                        address.setIntermedia(false);
                        // Coordinates are kept as decimal strings, so -8.1 is stored as "-8.1",
                        // and onMapReady parses them back to double.
                        address.setLatitud(String.valueOf(place.getLatLng().latitude));
                        address.setLongitud(String.valueOf(place.getLatLng().longitude));
                        StringBuilder nameBuilder = new StringBuilder();

                        // Route and formatted_address names are appended in the order received
                        // with no separator, so route "Av. Sol" alone gives "Av. Sol"; components
                        // whose first type matches no case are ignored.
                        for (AddressComponent component : place.getAddressComponents().asList()) {
                            switch (component.getTypes().get(FIRST_TYPE)) {
                                case "administrative_area_level_2" ->
                                        address.setZona(component.getName());
                                case "street_number" ->
                                        address.setNumero(component.getName());
                                case "route" ->
                                        nameBuilder.append(component.getName());
                                // The neighborhood takes the short name, unlike the other fields.
                                case "neighborhood" ->
                                        address.setBlock(component.getShortName());
                                case "formatted_address" ->
                                        nameBuilder.append(component.getName());
                            }
                        }

                        // The joined name serves as both direccion and calle; dpto and referencia
                        // start empty.
                        address.setDireccion(nameBuilder.toString());
                        address.setCalle(address.getDireccion());
                        address.setDpto("");
                        address.setReferencia("");

                        // Stops any location updates registered since the tap, such as those
                        // requested by onCreateView or onResume, before the chosen place is
                        // applied.
                        if (mapViewModel.locationCallback != null) {
                            mapViewModel.locationClient.removeLocationUpdates(mapViewModel.locationCallback);
                            mapViewModel.locationCallback = null;
                        }
                        // onMapReady applies it and opens editing: now if the map is ready, else
                        // once it is.
                        pendingAddress = address;
                        // If the map is not ready yet, onMapReady applies the address when
                        // getMapAsync delivers the map.
                        if (googleMap != null) {
                            onMapReady(googleMap);
                        }
                    }
                }
            });

    public PedidoActivity() {
        new Timer();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.pedido_fragment, container, false);

        // Scoped to this fragment, so it outlives each view but not the fragment itself.
        mapViewModel = new ViewModelProvider(this).get(MapViewModel.class);
        // Shared through the application, not owned by this fragment.
        estadoViewModel = EstadoViewModel.getInstance(requireActivity().getApplication());

        FragmentActivity activity = requireActivity();

        // Valor inicial del cuadro de dialogo
        locationDialogShown = false;

        // If the child map fragment is absent, getMapAsync is never called, so onMapReady never
        // runs and googleMap stays null.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // Agrega listener al botón para abrir la edición del pedido
        actionButton = layout.findViewById(R.id.boton_destino);
        actionButton.setOnClickListener(new NextButtonClickListener(this));

        Drawable origen = AppCompatResources.getDrawable(layout.getContext(), R.drawable.ellipse_15);
        Drawable pencil = AppCompatResources.getDrawable(layout.getContext(), R.drawable.ic_edit);
        addressText = layout.findViewById(R.id.texto_origen);
        addressText.setCompoundDrawablesWithIntrinsicBounds(origen, null, pencil, null);
        Drawable destino = AppCompatResources.getDrawable(layout.getContext(), R.drawable.elipse_15_b);
        ImageView destino_img = layout.findViewById(R.id.texto_dest);
        destino_img.setImageDrawable(destino);

        // Instancia compartida del ViewModel de ubicación
        Application application = requireActivity().getApplication();
        // The first view creates the shared instance; later views reuse it.
        if (LocationViewModel.instance == null) {
            LocationViewModel.instance = new LocationViewModel(application);
        }
        locationViewModel = LocationViewModel.instance;
        // Bound to the view lifecycle, so this observer stops with the view and the next view adds
        // its own.
        locationViewModel.location.observe(getViewLifecycleOwner(),
                new LocationStateObserver(this, activity));

        // La app usa el componente de autocompletado de Places
        SharedPreferences pref = requireActivity().getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE);
        // A missing key initializes Places with an empty string.
        String key = pref.getString("API_PLACES", "");
        if (key.length() == 0) {
            key = "";
        }
        // Places must be initialized before a tap builds the autocomplete intent.
        Places.initialize(layout.getContext(), key);

        // Abre el autocompletado al tocar la dirección
        addressText.setOnClickListener(new AutocompleteClickListener(this));

        // The index tells PedidoObserver which source it watches: 0 for location, 1 for
        // address, 2 for estado.
        mapViewModel.location.observe(getViewLifecycleOwner(), new PedidoObserver(this, 0));
        mapViewModel.address.observe(getViewLifecycleOwner(), new PedidoObserver(this, 1));
        estadoViewModel.estado.observe(getViewLifecycleOwner(), new PedidoObserver(this, 2));

        // Si no existe una dirección asignada se solicita actualización de ubicación
        if (pendingAddress == null) {
            // A pending autocomplete address takes the place of a fresh device location.
            mapViewModel.requestLocation();
        }

        // A view made again (the fragment lives on) stops the scheduler of the former view.
        if (scheduler != null) {
            scheduler.shutdown();
        }
        // A fresh executor for each view, since the previous one was shut down above.
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // The task runs immediately and then every 5000 ms on one background thread until
        // onDestroy, or the next view, shuts it down.
        scheduler.scheduleAtFixedRate(
                new ActivityTaskRunnable(this, 0),
                0,
                5000,
                TimeUnit.MILLISECONDS
        );

        return layout;
    }

    @Override
    public final void onDestroy() {
        // Relies on onCreateView having created the scheduler; shutdown lets a run in progress
        // finish but starts no new ones.
        scheduler.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onCameraMove() {
        // Al mover el mapa se detienen las actualizaciones de ubicación y se limpia la dirección
        if (mapViewModel.locationCallback != null) {
            mapViewModel.locationClient.removeLocationUpdates(mapViewModel.locationCallback);
            mapViewModel.locationCallback = null;
        }
        // Clearing the flag lets the next onCameraIdle start a new reverse geocode, even if the
        // previous one has not returned.
        locationRequested.set(false);
        // The clearing is posted through the handler, so it runs after this callback returns.
        handler.post(new ClearAddressRunnable(this));
    }

    @Override
    public final void onMyLocationClick(Location location) {
        // Vacio
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        // Top and bottom padding is the button height plus 20 pixels, so a 120 px button gives
        // 140; before layout the height is 0 and the padding is 20.
        int padding = actionButton.getHeight() + 20;
        // Kept so that onCameraIdle, onResume and the autocomplete callback use the same map; it
        // stays null until the map is ready.
        googleMap = map;

        map.setOnMyLocationButtonClickListener(this);
        googleMap.setOnMyLocationClickListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnCameraMoveListener(this);
        googleMap.getUiSettings().setCompassEnabled(true);
        UiSettings settings = googleMap.getUiSettings();
        settings.setMyLocationButtonEnabled(true);

        // Ajuste de márgenes para controles en el mapa
        googleMap.setPadding(0, padding, 0, padding);
        // Shows the my-location layer only if a location permission is already granted; nothing is
        // requested here.
        enableMyLocation();

        // Si hay una dirección pendiente se muestra en el mapa y se abre la edición
        if (pendingAddress != null) {
            // Utility.lastLatitud gets the same latitude that is posted as the map location.
            Utility.lastLatitud = Double.valueOf(pendingAddress.getLatitud());
            LatLng newPos = new LatLng(Utility.lastLatitud,
                    Double.valueOf(pendingAddress.getLongitud()));
            // postValue delivers the position later on the main thread to the PedidoObserver
            // watching location.
            mapViewModel.location.postValue(newPos);
            addressText.setText(pendingAddress.getCalle());
            // The static Direccion fields carry the chosen address to the edit screen.
            Direccion.setCalle(pendingAddress.getCalle());
            Direccion.setZona(pendingAddress.getZona());
            Direccion.setNumero(pendingAddress.getNumero());
            Direccion.setBlock(pendingAddress.getBlock());
            Direccion.setDireccion(pendingAddress.getDireccion());
            Direccion.setDpto(pendingAddress.getDpto());
            Direccion.setReferencia(pendingAddress.getReferencia());
            Direccion.setLatitud(Double.valueOf(pendingAddress.getLatitud()));
            Direccion.setLongitud(Double.valueOf(pendingAddress.getLongitud()));

            Intent intent = new Intent(getActivity(), EdicionActivity.class);

            startActivity(intent);
            // Cleared after the screen starts so the address is applied once; later onMapReady
            // calls only set up the map.
            pendingAddress = null;
        }
    }

    @Override
    public final boolean onMyLocationButtonClick() {
        // Vacio
        return false;
    }

    /**
     * Activa la ubicación en el mapa si hay permiso de ubicación.
     */
    public final void enableMyLocation() {
        // Either the fine or the coarse permission is enough.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public final void onCameraIdle() {
        CameraPosition latitudePosition;
        // The camera position is read once for each coordinate; both reads come from the same idle
        // camera.
        latitudePosition = googleMap.getCameraPosition();
        double latitude = latitudePosition.target.latitude;
        CameraPosition longitudePosition;
        longitudePosition = googleMap.getCameraPosition();
        double longitude = longitudePosition.target.longitude;
        // A Location with an empty provider name only carries the coordinates to reverseGeocode.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // La obtención de la ubicación y consulta de la dirección se ejecutan en un hilo a
        // parte, para evitar bloqueos en la UI
        if (!locationRequested.getAndSet(true)) {
            // getAndSet lets only one geocode start until onCameraMove clears the flag, so a
            // second idle event without a move in between does nothing.
            new Thread(() -> mapViewModel.reverseGeocode(location)).start();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Actualiza el estado del proveedor GPS
        LocationManager locationManager = (LocationManager) locationViewModel.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider state is posted to the shared live data that LocationStateObserver
        // watches, so returning with location off shows the dialog.
        MutableLiveData locationState = locationViewModel.location;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            locationState.postValue(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        } else {
            locationState.postValue(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        }

        // Solicita el permiso de notificaciones si no esta concedido
        if (ContextCompat.checkSelfPermission(mapViewModel.getApplication(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(mapViewModel.getApplication(), PermisoNotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mapViewModel.getApplication().startActivity(intent);
        }

        // Before the map is ready nothing is done here; onMapReady enables the layer itself.
        if (googleMap != null) {
            boolean myLocationEnabled;
            myLocationEnabled = googleMap.isMyLocationEnabled();
            // A disabled layer is turned on if a permission now exists, and a new location is
            // requested either way.
            if (!myLocationEnabled) {
                // Requerir permiso de ubicación
                enableMyLocation();
                // Solicitar ubicación actual
                mapViewModel.requestLocation();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Re-enables the button that NextButtonClickListener disables before opening the edit
        // screen, once the user comes back.
        actionButton.setEnabled(true);
    }
}
