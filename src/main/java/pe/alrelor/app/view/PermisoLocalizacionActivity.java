/*
 * Keeps the user on an explanation screen until fine location permission is granted, then closes
 * itself. onResume finishes at once if the permission is already held, and otherwise chooses
 * message and button text by whether the system reports that a rationale should be shown. The
 * button either opens the app's system settings page (rationale case) or asks for the permission
 * with request code 102, and onRequestPermissionsResult finishes on a grant. Returning from
 * settings runs onResume again, which rechecks the permission.
 */
package pe.alrelor.app.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import pe.alrelor.app.R;

public class PermisoLocalizacionActivity extends AppCompatActivity {

    public TextView messageText;
    public Button permissionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permiso_localizacion);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        messageText = findViewById(R.id.txtMensajePermiso);
        permissionButton = findViewById(R.id.btnPermission);

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true rationale means the user has denied before; this path sends them to the
                // app's settings page with a short hint toast instead of asking again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(PermisoLocalizacionActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                    String txt = "Ve a Permisos";
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(PermisoLocalizacionActivity.this, txt, duration);
                    toast.show();
                } else {
                    // 102 ties this request to the case handled in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(PermisoLocalizacionActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 102);
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 102:
                // grantResults is empty when the request is interrupted; both branches then do
                // nothing and the screen stays.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Denied with no rationale: denied for good, so the system no longer asks and
                    // the permission can only be granted in the app's settings page.
                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                }
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on every resume, including return from the settings page, so granting there
        // closes this screen.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            finish();
        } else {

            // The rationale flag picks the texts: true after an earlier denial points to settings,
            // and false asks to allow location.
            if (ActivityCompat.shouldShowRequestPermissionRationale(PermisoLocalizacionActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                messageText.setText(getString(R.string.info_message_notification_permission_denied));
                permissionButton.setText(getString(R.string.ir_a_configuracion));
            } else {
                messageText.setText(getString(R.string.info_message_notification_permission));
                permissionButton.setText(getString(R.string.permitir_ubicacion));
            }

        }

    }
}
