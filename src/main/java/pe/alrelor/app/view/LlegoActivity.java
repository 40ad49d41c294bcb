/*
 * Shows the screen for a taxi that has arrived. onCreate copies the driver, vehicle and pickup
 * coordinates from the launching Intent into the card views, may show an arrival alert, asks for
 * the map asynchronously and starts two scheduled tasks built from LlegoRunnable that run every 5
 * seconds. The map, driverMarker and mapPadding fields are shared: onMapReady fills map, the
 * pre-draw listener fills mapPadding, and LlegoUbicacionCallback reads map and writes
 * driverMarker. cancelarServicioEspera shuts the tracking executor down while its dialog is open,
 * so startDriverTracking builds a new one each time, and onDestroy shuts down both executors.
 */
package pe.alrelor.app.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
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

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pe.alrelor.app.R;
import pe.alrelor.app.utils.Utility;
import pe.alrelor.app.viewmodels.EstadoViewModel;

public class LlegoActivity extends AppCompatActivity implements OnMapReadyCallback {

    public ImageView    driverPhoto;
    public TextView    driverName;
    public TextView    plate;
    public TextView    vehicleModel;
    public TextView    vehicleColor;
    public TextView    driverPhoneText;

    /**
     * Two separate single-thread schedulers, so the tracking task can be stopped and restarted
     * without touching the polling task.
     */
    public ScheduledExecutorService pollExecutor;
    public ScheduledExecutorService trackingExecutor;

    /**
     * Null until LlegoUbicacionCallback places the first driver position; after that the callback
     * animates this same marker instead of adding another.
     */
    public Marker       driverMarker;


    /**
     * Pickup coordinates from the Intent, kept in fields because onMapReady runs later; a missing
     * extra leaves 0.0.
     */
    public double latitude;
    public double longitude;
    /**
     * Null until onMapReady runs; the pre-draw listener and LlegoUbicacionCallback both check it
     * before use.
     */
    public GoogleMap map;
    public String movil;

    public Button  actionButton;
    /**
     * Holds the measured button height so onMapReady can apply it when the map arrives after the
     * first layout pass.
     */
    public int     mapPadding = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llego);

         WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        getSupportActionBar().setTitle("Llegó el Taxi");

        EstadoViewModel estadoViewModel = EstadoViewModel.getInstance(getApplication());
        estadoViewModel.estado.observe(this, new ActivityDispatchObserver(LlegoActivity.this,2));


        SharedPreferences sharedPreferences = getSharedPreferences("SESSION", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("USERID","");
        String telefonoPasajero = sharedPreferences.getString("TELEFONO","");


        actionButton   = findViewById(R.id.action_button);
        driverPhoto     = findViewById(R.id.driver_photo);
        driverName      = findViewById(R.id.driver_name);
        plate           = findViewById(R.id.plate);
        vehicleModel    = findViewById(R.id.vehicle_model);
        vehicleColor    = findViewById(R.id.vehicle_color);
        driverPhoneText = findViewById(R.id.driver_phone);

        String direccion = getIntent().getStringExtra("DIRECCION");
        latitude = getIntent().getDoubleExtra("LATITUD",0.0);
        longitude = getIntent().getDoubleExtra("LONGITUD",0.0);
        String conductor = getIntent().getStringExtra("CONDUCTOR");
        String placa = getIntent().getStringExtra("PLACA");
        String marca = getIntent().getStringExtra("MARCA");
        String modelo = getIntent().getStringExtra("MODELO");
        String color = getIntent().getStringExtra("COLOR");
        movil = getIntent().getStringExtra("MOVIL");
        String foto = getIntent().getStringExtra("FOTO");
        String llego = getIntent().getStringExtra("MENSAJELLEGO");
        String mensaje = getIntent().getStringExtra("MENSAJE");
        // Aviso de llegada, solo cuando el servicio acaba de pasar a llegado
        if ("SI".equals(llego)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LlegoActivity.this);
            // A null MENSAJE falls back to the built-in text, and because the "SI" literal is
            // compared first, a missing MENSAJELLEGO extra just skips the alert.
            builder.setMessage(mensaje != null ? mensaje : "Estamos en su punto de ubicaci\u00f3n.").setTitle(getResources().getString(R.string.app_name));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.confirm_button_label), new DialogOkListener());
            builder.create().show();
        }



        driverName.setText(conductor);
        plate.setText(placa);
        // String concatenation turns a missing extra into the text null, e.g. MARCA "Toyota" with
        // no MODELO shows "Toyota null".
        vehicleModel.setText(marca + " " + modelo);
        vehicleColor.setText(color);
        driverPhoneText.setText(movil);
        // Glide loads the photo off the main thread and crops it to a circle; the application
        // context ties the request to the app rather than to this activity.
        Glide.with(getApplicationContext())
                .load(foto)
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(driverPhoto);


        // Once the button is measured, pad the map by its height
        ViewTreeObserver observer = actionButton.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the listener run only once, on the first draw after
                // measurement.
                actionButton.getViewTreeObserver().removeOnPreDrawListener(this);
                final int buttonHeight = actionButton.getMeasuredHeight();
                mapPadding = buttonHeight;
                // If the map is not ready yet, onMapReady applies mapPadding instead; a 120 px
                // button gives 120 px of padding at both top and bottom.
                if (map != null) {
                    map.setPadding(0, buttonHeight, 0, buttonHeight);
                }
                // Returning true lets this draw pass go ahead.
                return true;
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // getMapAsync calls onMapReady on the main thread once the map exists.
        mapFragment.getMapAsync(this);

        pollExecutor = Executors.newSingleThreadScheduledExecutor();
        // Runs at once and then every 5000 ms on its own thread until onDestroy; it passes 1 to
        // LlegoRunnable where the tracking task passes 0.
        pollExecutor.scheduleAtFixedRate(new LlegoRunnable(this, 1), 0, 5000, TimeUnit.MILLISECONDS);

        startDriverTracking();


    }



    /**
     * Click handler for the cancel button: tracking is paused while the dialog is open; confirming
     * hands off to Utility.cancelService, and going back restarts tracking.
     */
    public void cancelarServicioEspera(View view) {

        String message = getResources().getString(R.string.mensaje_cancelar_servicio);

        // A shut-down executor takes no new tasks, so the Volver branch builds a new one through
        // startDriverTracking.
        trackingExecutor.shutdown();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(getResources().getString(R.string.dialog_title_cancelar_servicio));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.cancelar_servicio), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Utility.context is static state; it is pointed at this activity right before
                // cancelService is called.
                Utility.context = LlegoActivity.this;
                Utility.cancelService();
                dialog.cancel();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.menu_item_volver), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startDriverTracking();
                dialog.cancel();
            }
        });
        builder.show();
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.variable_height, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // shutdown stops further periodic runs; trackingExecutor may already be shut down by
        // cancelarServicioEspera, and calling shutdown again has no effect.
        pollExecutor.shutdown();
        trackingExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        Utility.hideKeyboard(this);

        int id = item.getItemId();

        if (id == R.id.action_cancel) {
            // NEW_TASK with CLEAR_TOP returns to an existing SplashScreenActivity and removes the
            // activities above it; finish drops this screen as well.
            Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

            return true;
        }


        if (id == R.id.action_call_driver) {

            // The number comes from the TELEFONO_DRIVER session entry, read through whatever
            // Utility.context holds, not from the MOVIL extra shown on the card; an absent entry
            // gives an empty number.
            SharedPreferences sharedPreferences = Utility.context.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
            String phone = sharedPreferences.getString("TELEFONO_DRIVER", "");

            final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
            dialog.setTitle("Título del diálogo");
            dialog.setContentView(R.layout.bottom_sheet_layout);
            final Button callButton = dialog.findViewById(R.id.callButton);
            final Button closeButton = dialog.findViewById(R.id.closeButton);


            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed and the user still places the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + phone));
                    startActivity(callIntent);

                    dialog.dismiss();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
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
    public final void onPause() {

        super.onPause();

    }

    @Override
    public final void onResume() {
        super.onResume();

        // The permission screen opens only when neither fine nor coarse location is granted, since
        // either one is enough. Because this is in onResume, the check runs each time the screen
        // comes back.
        if (ContextCompat.checkSelfPermission( getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&  ContextCompat.checkSelfPermission( getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {

            Intent intent = new Intent(getApplicationContext(), PermisoLocalizacionActivity.class);
            startActivity(intent);

        }
    }




    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;

        // Centres on the pickup coordinates from the Intent; with both extras missing that is 0,0.
        LatLng curLoc = new LatLng(latitude, longitude);
        CameraUpdate update = CameraUpdateFactory.newLatLng(curLoc);
        this.map.moveCamera(update);
        this.map.getUiSettings().setZoomControlsEnabled(true);
        this.map.getUiSettings().setCompassEnabled(true);
        // This fixed marker is not stored in driverMarker, so the driver position from
        // LlegoUbicacionCallback appears as a separate marker.
        this.map.addMarker(new MarkerOptions()
                .position(curLoc)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.vehicle_comfort_2x))
        );

        // Applies the height saved by the pre-draw listener; it is still 0 if the button has not
        // been measured, and the listener then pads the map itself.
        this.map.setPadding(0, mapPadding, 0, mapPadding);



    }

    /**
     * Builds a new executor on each call because a shut-down one cannot be reused; it runs at once
     * and then every 5000 ms, passing 0 to LlegoRunnable.
     */
    public final void startDriverTracking() {
        trackingExecutor = Executors.newSingleThreadScheduledExecutor();
        trackingExecutor.scheduleAtFixedRate(new LlegoRunnable(this, 0), 0, 5000, TimeUnit.MILLISECONDS);
    }


}
