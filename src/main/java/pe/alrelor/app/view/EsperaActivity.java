/*
 * Shows a pending service request while it waits. It fills the date, address and reference from
 * the launching intent, puts a car marker on a map at the intent's coordinates, and runs two
 * repeating jobs. A single-thread scheduler calls Utility.obtenerEstado every 5 seconds with the
 * IDSERVICIO stored in the SESSION preferences, and a Timer replays a typing animation every 8
 * seconds. Changes to EstadoViewModel's estado LiveData go to an ActivityDispatchObserver. The
 * cancel dialog pauses polling while it is open and restarts it if the user backs out, and
 * onDestroy stops both jobs.
 */
package pe.alrelor.app.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pe.alrelor.app.R;
import pe.alrelor.app.model.TypeWriter;
import pe.alrelor.app.utils.Utility;
import pe.alrelor.app.viewmodels.EstadoViewModel;

public class EsperaActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap map;
    private TypeWriter typeWriter;
    private Timer timer;
    private TextView dateText, addressText;
    private String address;
    /**
     * Stays 0 until onCreate reads LATITUD, and stays 0 when that extra is absent, so the map then
     * centres on 0,0.
     */
    private double latitude = 0;
    private double longitude = 0;
    private TextView referenceText;
    /**
     * Each startPolling call replaces this with a new executor; the cancel dialog and onDestroy
     * shut down whichever instance is current.
     */
    ScheduledExecutorService scheduler;
    /**
     * Starts empty, but onCreate overwrites it with the TIPOSERVICIO extra, which is null when the
     * intent does not carry it.
     */
    private String serviceType = "";

    public EsperaActivity() {
        super();
    }

    public void cancelarServicioEspera(View v) {
        String message = getResources().getString(R.string.cancelar_alert);
        String continuar = getResources().getString(R.string.aceptar);
        String title = getResources().getString(R.string.app_name);
        String cancelar = getResources().getString(R.string.cancelar_serv);

        // Polling stops as the dialog opens; only the negative button starts it again, so
        // confirming leaves it stopped.
        scheduler.shutdown();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EsperaActivity.this, R.style.MyAlertStyle);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(continuar, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Utility gets this activity as its context before either cancel call runs.
                Utility.context = EsperaActivity.this;
                SharedPreferences spGeneral = EsperaActivity.this.getBaseContext().getSharedPreferences("SESSION", Context.MODE_PRIVATE); // 0 - for private mode
                String idServicio = spGeneral.getString("IDSERVICIO", "");
                String idServicioGen = spGeneral.getString("IDSERVICIOGEN", "");

                // Any non-null serviceType, including an empty string, goes to the
                // generated-service cancel; only a missing TIPOSERVICIO extra reaches
                // cancelService.
                if (serviceType != null) {
                    Utility.cancelGeneratedService();
                } else {
                    Utility.cancelService();
                }
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton(cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // startPolling builds a fresh executor, because a shut-down executor cannot accept
                // new tasks.
                startPolling();
                dialog.cancel();
            }
        });
        AlertDialog alertDialogFinal = alertDialog.create();
        alertDialogFinal.show();
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        // The camera centres on the coordinates read in onCreate, which has already run by the
        // time the map is ready.
        CameraUpdate center =
                CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        map.moveCamera(center);
        LatLng latLng = new LatLng(latitude, longitude);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car)));
    }

    /**
     * The service id is read once here and captured by the task, so a later change to IDSERVICIO
     * is not seen until polling restarts.
     */
    void startPolling(){
        SharedPreferences spGeneral = EsperaActivity.this.getBaseContext().getSharedPreferences("SESSION", Context.MODE_PRIVATE); // 0 - for private mode
        String idServicio = spGeneral.getString("IDSERVICIO", "");
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first run is immediate (delay 0), then every 5 seconds. With a single thread, a slow
        // run delays the next one instead of overlapping it.
        scheduler.scheduleAtFixedRate(
                () -> {
                    // Skips the status request if the executor was shut down before this run
                    // began.
                    if(!scheduler.isShutdown()){
                        SharedPreferences.Editor editor = getSharedPreferences("SESSION", MODE_PRIVATE).edit();
                        Utility.context = EsperaActivity.this;
                        Utility.obtenerEstado(this.getApplication(), idServicio, editor);
                    }
                }, 0, 5, TimeUnit.SECONDS);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_espera);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        getSupportActionBar().setTitle("Servicio en Espera");
        EstadoViewModel dataViewModel = EstadoViewModel.getInstance(this.getApplication());
        // The observer is tied to this activity's lifecycle, so estado updates reach it only while
        // the activity is started; the 1 is passed through as is.
        dataViewModel.estado.observe(this, new ActivityDispatchObserver(this, 1));
        SharedPreferences spUser = this.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
        String userID = spUser.getString("USERID", "");
        typeWriter = findViewById(R.id.typewriter);
        dateText = findViewById(R.id.serv_date);
        addressText = findViewById(R.id.serv_address);
        referenceText = findViewById(R.id.serv_ref);

        Intent intent = getIntent();

        String mensajeNuevoServicio = intent.getStringExtra("MENSAJE");
        String fechaPedido = intent.getStringExtra("FECHAPEDIDO");
        address = intent.getStringExtra("DIRECCION");
        String referencia = intent.getStringExtra("REFERENCIA");
        latitude = intent.getDoubleExtra("LATITUD", 0);
        longitude = intent.getDoubleExtra("LONGITUD", 0);
        serviceType = intent.getStringExtra("TIPOSERVICIO");

        // A MENSAJE extra is shown once, followed by the address, in a dialog that can only be
        // closed with its confirm button.
        if(mensajeNuevoServicio != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String alertBody = mensajeNuevoServicio + " " + address;
                    String alertTitle = getResources().getString(R.string.app_name);


                    AlertDialog.Builder builder = new AlertDialog.Builder(EsperaActivity.this);
                    builder.setMessage(alertBody).setTitle(alertTitle);
                    builder.setCancelable(false);
                    builder.setPositiveButton(EsperaActivity.this.getString(R.string.confirm_button_label), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
            });
        }

        dateText.setText(fechaPedido);
        addressText.setText(address);
        referenceText.setText(referencia);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called back later and reads latitude and longitude, which are set above.
        mapFragment.getMapAsync(this);

        startPolling();

        timer = new Timer();
        // A TimerTask runs on the Timer's own thread, so the view change is posted to the UI
        // thread.
        TimerTask typingTask = new TimerTask() {
            @Override
            public void run() {
                Runnable updateText = new Runnable() {
                    public void run() {
                        typeWriter.setText("");
                        typeWriter.setCharacterDelay(100L);
                        typeWriter.animateText("Estamos buscando una móvil...");
                    }
                };
                runOnUiThread(updateText);
            }
        };
        // Restarts the animation from an empty view every 8000 ms, beginning immediately.
        timer.scheduleAtFixedRate(typingTask, 0, 8000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_services, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Both repeating jobs are stopped here so they do not keep touching this activity after it
        // is destroyed; purge also drops the cancelled tasks from the timer queue.
        scheduler.shutdown();
        timer.cancel();
        timer.purge();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Utility.hideKeyboard(this);
        int id = item.getItemId();
        if(id == R.id.action_exit){
            Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            // CLEAR_TOP with NEW_TASK returns to the splash screen and clears activities above it
            // if it is already in the stack; this activity is finished as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the permission screen only when both fine and coarse location are denied; holding
        // either one is enough to stay here.
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Intent pantallaLocation = new Intent(getApplicationContext(), PermisoLocalizacionActivity.class);
            startActivity(pantallaLocation);
        }
    }
}
