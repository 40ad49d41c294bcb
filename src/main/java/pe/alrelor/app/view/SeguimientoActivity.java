/*
 * Shows a service in progress. Driver details and photo come from intent extras, the map is
 * centred on the LATITUD/LONGITUD extras with a blue car pin, and a share action sends a tracking
 * link. onCreate starts two single-thread schedulers that run SeguimientoRunnable in modes 0 and 1
 * every 5000 ms, and onDestroy shuts both down. The observer registered on the shared estado value
 * recreates any scheduler it finds shut down. Map padding depends on the share button's height and
 * is applied by SeguimientoPaddingListener or onMapReady, whichever runs later, while the live
 * driver marker is kept in marker and managed by SeguimientoUbicacionCallback.
 */
package pe.alrelor.app.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pe.alrelor.app.R;
import pe.alrelor.app.utils.Utility;
import pe.alrelor.app.viewmodels.EstadoViewModel;

public class SeguimientoActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady assigns it, so code outside the map callback must check it before use.
     */
    public GoogleMap map;
    public Button button;
    /**
     * Height in pixels of the share button, used as top and bottom map padding; it is 0 until
     * SeguimientoPaddingListener measures the button.
     */
    public int mapPadding = 0;

    public double latitude = 0, longitude = 0;

    public TextView driverNameView, plateView, brandModelView, colorView, mobileView;
    public ImageView photoView;
    /**
     * Green driver marker, created on the first usable location response and animated on later
     * ones; it is separate from the blue pin that onMapReady adds and never stores.
     */
    public Marker marker;
    /**
     * Once shut down, an executor cannot take new tasks, so after a shutdown these fields are
     * replaced with new executors rather than restarted.
     */
    public ScheduledExecutorService locationExecutor, trackingExecutor;
    public String mobile, serviceId;

    /**
     * Shares, through the system chooser, a text with a tracking link whose code is serviceId and
     * whose key is a hex digest of it. If the digest algorithm is unavailable, the trace is
     * printed and the key part is left empty.
     */
    public void compartirSeguimientoServicio(View view) {
        String stringToHash = serviceId;
        String hashedString = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(stringToHash.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns the signed byte into 0..255, and the loop left-pads it
                // to two digits. For example, byte -1 gives ff and byte 10 gives 0a, so a 16-byte
                // digest yields 32 characters.
                String hex = Integer.toHexString(0xFF & b);
                while(hex.length() < 2) hex = "0" + hex;
                hexString.append(hex);
            }
            hashedString = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String urlSeguimiento = "https://tracking.example/app/index.php?code=" + serviceId + "&key=" + hashedString;
        String text = "Visualiza el recorrido del servicio en el siguiente enlace: " + urlSeguimiento;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, "Compartir Ubicación");
        startActivity(shareIntent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seguimiento);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        getSupportActionBar().setTitle("Servicio en Marcha");

        // observar el objeto compartido que indica si se reincia el seguimiento de localización
        EstadoViewModel estadoViewModel = EstadoViewModel.getInstance(getApplication());
        // Kind 3 selects the default, SeguimientoActivity branch of ActivityDispatchObserver,
        // which recreates either scheduler if it has been shut down.
        estadoViewModel.estado.observe(this, new ActivityDispatchObserver(this, 3));

        SharedPreferences preferences = getSharedPreferences("SESSION", Context.MODE_PRIVATE);
        preferences.getString("USERID", "");
        preferences.getString("TELEFONO", "");

        button = findViewById(R.id.compartir);
        photoView = findViewById(R.id.idfoto);
        driverNameView = findViewById(R.id.conductor);
        plateView = findViewById(R.id.placa);
        brandModelView = findViewById(R.id.marcaModelo);
        colorView = findViewById(R.id.color);
        mobileView = findViewById(R.id.movil);

        getIntent().getStringExtra("DIRECCION");
        latitude = getIntent().getDoubleExtra("LATITUD", 0);
        longitude = getIntent().getDoubleExtra("LONGITUD", 0);
        String driverName = getIntent().getStringExtra("CONDUCTOR");
        String plate = getIntent().getStringExtra("PLACA");
        String brand = getIntent().getStringExtra("MARCA");
        String model = getIntent().getStringExtra("MODELO");
        String color = getIntent().getStringExtra("COLOR");
        mobile = getIntent().getStringExtra("MOVIL");
        String photoUrl = getIntent().getStringExtra("FOTO");
        serviceId = getIntent().getStringExtra("IDSERVICIO");

        driverNameView. setText(driverName);
        plateView. setText(plate);
        brandModelView. setText(brand + " " + model);
        colorView. setText(color);
        mobileView. setText(mobile);

        Glide
                .with( getApplicationContext() )
                .load( photoUrl )
                .centerCrop()
                .apply( RequestOptions.circleCropTransform() )
                .into( photoView );

        // A pre-draw listener runs after the button has been measured, so it reads a real height.
        // Registering it before getMapAsync lets it work whether or not the map is ready by then.
        ViewTreeObserver observer = button.getViewTreeObserver();
        observer.addOnPreDrawListener(new SeguimientoPaddingListener(this));

        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Both schedulers start at once and then repeat every 5000 ms, each on its own thread, so
        // the runnables never run on the UI thread.
        locationExecutor = Executors.newSingleThreadScheduledExecutor();
        locationExecutor.scheduleAtFixedRate(new SeguimientoRunnable(this, 0), 0, 5000, TimeUnit.MILLISECONDS);
        trackingExecutor = Executors.newSingleThreadScheduledExecutor();
        trackingExecutor.scheduleAtFixedRate(new SeguimientoRunnable(this, 1), 0, 5000, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void onDestroy() {
        // After shutdown no further runs are scheduled; ActivityDispatchObserver uses isShutdown
        // to decide when to create new executors.
        locationExecutor.shutdown();
        trackingExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // verifica si el permiso de GPS está disponible
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Opens the permission screen only when both fine and coarse location are denied.
            // Because this check runs on every resume, coming back from that screen checks again.
            Intent intent = new Intent(getApplicationContext(), PermisoLocalizacionActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        LatLng latLng = new LatLng(latitude, longitude);
        CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
        map.moveCamera(center);

        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);

        // crear el marcador
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_pin_blue));
        map.addMarker(markerOptions);

        // mapPadding is still 0 if the button has not been measured yet; in that case
        // SeguimientoPaddingListener applies the height later.
        map.setPadding(0, mapPadding, 0, mapPadding);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.seguimiento_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Utility.hideKeyboard(this);
        int id = item.getItemId();
        if (id == R.id.salir) {
            Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        else if ( id == R.id.llamar ) {
            // The driver phone is read from the SESSION preferences, not from the MOVIL extra;
            // when it is absent, the dialer opens with no number.
            String driverPhone = Utility.context.getSharedPreferences("SESSION", Context.MODE_PRIVATE).getString("TELEFONO_DRIVER", "");
            BottomSheetDialog dialog = new BottomSheetDialog(SeguimientoActivity.this, R.style.BottomSheetTheme);
            dialog.setTitle("Título del diálogo");
            dialog.setContentView(R.layout.dialog_llamar_conductor);
            // These lookups work only after setContentView has inflated the dialog layout.
            Button opcionAceptar = dialog.findViewById(R.id.opcionAceptar);
            Button opcionCancelar = dialog.findViewById(R.id.opcionCancelar);
            opcionAceptar.setOnClickListener(new SeguimientoLlamarClickListener(this, driverPhone, dialog));
            opcionCancelar.setOnClickListener(new SeguimientoCancelarClickListener(dialog));
            dialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
