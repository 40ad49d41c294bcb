/*
 * Shows an explanation screen until the notification permission is granted, then closes itself.
 * The request runs through an Activity Result launcher whose result goes to CallbackDispatcher
 * with this activity and the value 4. The button acts only on API 33 and up and only while the
 * permission is missing, either opening the app's settings page after an earlier denial or
 * launching the request. onResume finishes when the permission is held, and otherwise sets the
 * texts by the rationale flag.
 */
package pe.alrelor.app.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import pe.alrelor.app.R;

public class PermisoNotificationActivity extends AppCompatActivity {

    public TextView messageText;
    public Button permissionButton;

    /**
     * Registered in a field initializer so it exists before the activity is started, as
     * registerForActivityResult requires; launch is only called inside the API 33 check, where
     * POST_NOTIFICATIONS exists.
     */
    @SuppressLint("InlinedApi")
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new CallbackDispatcher(this, 4)
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permiso_notification);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        messageText = findViewById(R.id.infoText);
        permissionButton = findViewById(R.id.btnPermission);

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 33 a tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(PermisoNotificationActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                        // True after an earlier denial, so the user is sent to the app's settings
                        // page with a hint instead of being asked again.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {

                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);

                            String txt = "Ve a Notificaciones";
                            int duration = Toast.LENGTH_SHORT;
                            Toast toast = Toast.makeText(PermisoNotificationActivity.this, txt, duration);
                            toast.show();
                        } else {
                            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        }


                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on every resume, so granting the permission on the settings page closes this
        // screen on return.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            finish();
        } else {

            // The rationale flag picks the texts: true after an earlier denial, false before any
            // request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(PermisoNotificationActivity.this, android.Manifest.permission.POST_NOTIFICATIONS)) {
                messageText.setText(getString(R.string.info_message_notification_permission_denied));
                permissionButton.setText(getString(R.string.deny));
            } else {
                messageText.setText(getString(R.string.infor_message_notification_permission));
                permissionButton.setText(getString(R.string.activar));
            }

        }

    }


}
