/*
 * Shows the driver assigned to the customer on a map while the driver travels. The customer
 * address, coordinates and driver details are read from the launching intent to fill a driver
 * card, and the photo is loaded with a circular crop. Two single-thread schedulers each run an
 * AsignadoRunnable every 5000 ms, starting at once. The polling scheduler is stopped while the
 * cancel dialog is open and replaced when the dialog closes. AsignadoUbicacionCallback reads and
 * writes the public map and driverMarker fields. The map padding equals the call button's height
 * and is applied by whichever happens last: the first draw or map readiness.
 */
package pe.alrelor.app.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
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
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pe.alrelor.app.R;
import pe.alrelor.app.utils.Utility;
import pe.alrelor.app.viewmodels.EstadoViewModel;

public class AsignadoActivity extends AppCompatActivity implements OnMapReadyCallback {
    public Button callButton;
    /**
     * Stays null until the first valid driver position arrives through AsignadoUbicacionCallback;
     * after that, the marker is animated instead of re-created.
     */
    public Marker driverMarker;
    /**
     * Null until onMapReady runs, so code that touches the map checks for null first.
     */
    public GoogleMap map;
    public ScheduledExecutorService locationExecutor;
    /**
     * Reassigned by every startPolling call, so onDestroy always shuts down the most recent
     * scheduler.
     */
    public ScheduledExecutorService pollingExecutor;

    public String address;
    public String phone;
    /**
     * Defaults to 0.0 when the intent has no "LATITUD" extra; longitude works the same way.
     */
    public double latitude;
    public double longitude;
    public String conductorName;

    /**
     * Stays 0 until the call button has been measured in the first pre-draw pass.
     */
    public int mapPadding = 0;
    public ImageView photoView;
    public TextView conductorNameView;
    public TextView plateView;
    public TextView brandModelView;
    public TextView colorView;
    public TextView phoneView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asignado);

        EstadoViewModel estadoViewModel = EstadoViewModel.getInstance(getApplication());
        // Registered with this activity as the lifecycle owner, before any view is looked up.
        estadoViewModel.estado.observe(this, new ActivityDispatchObserver(this, 0));

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("M\u00f3vil en camino");

        SharedPreferences prefs = getSharedPreferences("SESSION",MODE_PRIVATE);
        String idSession = prefs.getString("USERID", "");
        String telefono = prefs.getString("TELEFONO", "");

        callButton = findViewById(R.id.callButton);
        photoView = findViewById(R.id.ivPhoto);
        conductorNameView = findViewById(R.id.tvConductorName);
        plateView = findViewById(R.id.tvPlate);
        brandModelView = findViewById(R.id.tvBrandModel);
        colorView = findViewById(R.id.tvColor);
        phoneView = findViewById(R.id.tvPhone);

        address = getIntent().getStringExtra("DIRECCION");
        latitude = getIntent().getDoubleExtra("LATITUD", 0.0);
        longitude = getIntent().getDoubleExtra("LONGITUD", 0.0);

        conductorName   = getIntent().getStringExtra("CONDUCTOR");
        String plate    = getIntent().getStringExtra("PLACA");
        String brand    = getIntent().getStringExtra("MARCA");
        String model    = getIntent().getStringExtra("MODELO");
        String color    = getIntent().getStringExtra("COLOR");
        phone           = getIntent().getStringExtra("MOVIL");
        String photo    = getIntent().getStringExtra("FOTO");

        conductorNameView.setText(conductorName);
        plateView.setText(plate);
        // Brand and model share one view, joined by a single space: brand "A" and model "B" show
        // "A B".
        brandModelView.setText(brand + " " + model);
        colorView.setText(color);
        phoneView.setText(phone);

        // Glide is given the application context, so this load is tied to the application's
        // lifecycle, not this activity's.
        Glide.with(getApplicationContext())
                .load(photo)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(photoView);

        // The button's height is only known after layout, so it is read just before the first
        // draw.
        callButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Asegúrate de que el listener se desregistre después de la primera ejecución
                callButton.getViewTreeObserver().removeOnPreDrawListener(this);
                // Example: a button measured at 144 px gives 144 px of map padding at both top and
                // bottom.
                mapPadding = callButton.getMeasuredHeight();
                // If the map is not ready yet, onMapReady applies the stored mapPadding later.
                if (map != null) {
                    map.setPadding(0, mapPadding, 0, mapPadding);
                }
                return true; // Se debe retornar true para que el dibujo continúe
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_home);
        mapFragment.getMapAsync(this);

        locationExecutor = Executors.newSingleThreadScheduledExecutor();
        // Code 1 selects the runnable for this scheduler; code 0 goes to the polling one. Both
        // have no initial delay and run at a fixed rate.
        locationExecutor.scheduleAtFixedRate(new AsignadoRunnable(this, 1), 0, 5000, TimeUnit.MILLISECONDS);

        startPolling();
    }

    /**
     * A shut-down executor cannot be restarted, so each call builds a new scheduler.
     */
    public void startPolling() {
        pollingExecutor = Executors.newSingleThreadScheduledExecutor();
        pollingExecutor.scheduleAtFixedRate(new AsignadoRunnable(this, 0), 0, 5000, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_en_lugar, menu);
        return true;
    }

    /**
     * Called with the clicked view. Polling stops before the dialog opens and resumes only if the
     * user closes the dialog without cancelling.
     */
    public void cancelarServicioEspera(View view) {
        String message = getResources().getString(R.string.taxi_pendiente_aceptar);

        pollingExecutor.shutdown();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

        builder.setTitle( getResources().getString(R.string.app_name) );
        builder.setMessage(message);
        // Non-cancelable, so the user must pick one of the two buttons.
        builder.setCancelable(false);

        builder.setPositiveButton( getResources().getString(R.string.taxi_confirmado_cancelar) , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {

                // The shared static context is set to this activity just before cancelService
                // runs.
                Utility.context = AsignadoActivity.this;
                Utility.cancelService();

                dialog.cancel();

            }
        });

        builder.setNegativeButton( getResources().getString(R.string.taxi_confirmado_cerrar) , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Resumes polling with a fresh scheduler; the confirm button does not do this.
                startPolling();
            }
        });

        builder.show();
    }

    @Override
    public void onDestroy() {
        // Shutting both schedulers down stops any further periodic runs after the activity is
        // gone.
        locationExecutor.shutdown();
        pollingExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The redirect happens only when both permissions are denied: a user who granted only
        // coarse location stays here. The check runs on every resume, so returning without
        // granting opens the permission screen again.
        if (ContextCompat.checkSelfPermission( getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission( getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getApplicationContext(), PermisoLocalizacionActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Utility.hideKeyboard(this);
        int id = item.getItemId();

        if (id == R.id.btnMenuSalir) {
            Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            // NEW_TASK with CLEAR_TOP makes the splash screen replace this activity's stack, and
            // finish() removes this activity as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }

        if (id == R.id.btnMenuLlamar) {
            // The number comes from the "TELEFONO_DRIVER" session preference, not from the "MOVIL"
            // extra shown on screen; it is empty when that preference is absent.
            SharedPreferences prefs = Utility.context.getSharedPreferences("SESSION", MODE_PRIVATE);
            String telefonoDriver = prefs.getString("TELEFONO_DRIVER", "");

            BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
            dialog.setTitle("T\u00edtulo del di\u00e1logo");
            dialog.setContentView(R.layout.bottom_sheet_dialog);

            // The variable names are crossed with the ids: the button with id btnAccion2 opens the
            // dialer, and btnAccion1 only closes the sheet.
            Button btnAccion1 = dialog.findViewById(R.id.btnAccion2);
            Button btnAccion2 = dialog.findViewById(R.id.btnAccion1);

            btnAccion1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Crear un intent para abrir la aplicación de llamadas con el número
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in, without placing the
                    // call, so no call permission is needed.
                    intent.setData(Uri.parse("tel:" + telefonoDriver));

                    startActivity(intent);
                    dialog.dismiss();  // Cerrar el diálogo después de abrir el dial
                }
            });

            btnAccion2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;

        // newLatLng only centers the camera on the customer and keeps the current zoom level.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        map.moveCamera(cameraUpdate);

        LatLng initialMarkerPosition = new LatLng(latitude, longitude);

        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMapToolbarEnabled(true);

        map.addMarker( new MarkerOptions()
                .position( initialMarkerPosition )
                .title( "Ubicaci\u00f3n Cliente")
                .snippet( address )
                .icon( BitmapDescriptorFactory.fromResource(R.drawable.map_marker_origen)  ));

        // mapPadding may still be 0 here if the button has not been measured; the pre-draw
        // listener then updates the map.
        map.setPadding(0, mapPadding, 0, mapPadding);
    }
}
