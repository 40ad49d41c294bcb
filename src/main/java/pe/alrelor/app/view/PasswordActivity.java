/*
 * Screen that requests a new password for an email address. When the accept menu item is tapped,
 * onOptionsItemSelected checks the address against a pattern and shows a static progress dialog.
 * It then stores the typed address in Cliente.correo, URL-encodes it, and sends it through the
 * user API service with the API key from the PARAMETROS preferences. PasswordResponseCallback
 * handles the reply and dismisses that same static progressDialog, so the dialog must be set
 * before the call is enqueued. showMessage is the error dialog used for local validation and
 * network failures.
 */
package pe.alrelor.app.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pe.alrelor.app.R;
import pe.alrelor.app.model.Cliente;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.utils.Utility;

/**
 * Activity para recuperar la contraseña del usuario.
 */
public class PasswordActivity extends AppCompatActivity {
    /**
     * Static so the response callback can reach it through the class; it holds only the dialog of
     * the latest request.
     */
    public static ProgressDialog progressDialog;
    public EditText emailField;
    public String email;

    /**
     * Non-cancelable dialog with the error title; its single button only closes it.
     */
    public final void showMessage(final String message) {
        AlertDialog.Builder errorBuilder = new AlertDialog.Builder(PasswordActivity.this);
        errorBuilder.setMessage(message)
                .setTitle(getResources().getString(R.string.error_title));
        errorBuilder.setCancelable(false);
        errorBuilder.setPositiveButton("ACEPTAR", new DismissClickListener());
        AlertDialog alertDialog = errorBuilder.create();
        alertDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_screen);

        // El contenido se ajusta a las barras del sistema
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        ActionBar actionBar = getSupportActionBar();
        // The theme must give this activity an action bar, since getSupportActionBar returns null
        // otherwise.
        actionBar.setTitle("Recuperar Contraseña");

        emailField = findViewById(R.id.correo_login);

        Drawable img = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_email,
                getApplication().getTheme());
        if (img != null) {
            // setCompoundDrawables draws a drawable only once its bounds are set, so the icon is
            // sized to 60 by 60 pixels here; a null drawable leaves the field without an icon.
            img.setBounds(0, 0, 60, 60);
        }

        emailField.setCompoundDrawables(img, null, null, null);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_password, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Se oculta el teclado si esta visible
        Utility.hideKeyboard(PasswordActivity.this);

        final int itemId = item.getItemId();

        if (itemId == R.id.boton_password_aceptar) {
            email = emailField.getText().toString();
            if (!email.equals("")) {
                Pattern emailPattern = Pattern.
                        compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                Matcher matcher = emailPattern.matcher(email);
                if (matcher.matches()) {
                    // El usuario ingreso correctamente los campos, se envia solicitud
                    progressDialog = ProgressDialog.show(PasswordActivity.this, "Ruta Alegre", "Solicitando Nueva Clave");
                    SharedPreferences sharedPref = PasswordActivity.this.getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE);
                    String apiKey = sharedPref.getString("API_KEY", "");
                    String email = ((EditText) findViewById(R.id.correo_login)).getText().toString();
                    // Cliente.correo keeps the address as typed, before it is encoded.
                    Cliente.correo = email;
                    try {
                        email = URLEncoder.encode(email, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The request runs asynchronously; PasswordResponseCallback handles both the
                    // server reply and network failure, and dismisses the progress dialog in both
                    // cases.
                    SupervApiAdapter.getUserApiService().requestNewPassword(apiKey, email).enqueue(new PasswordResponseCallback(PasswordActivity.this));
                } else {
                    // El email no es válido
                    showMessage(getResources().getString(R.string.error_email));
                }
            } else {
                // El email esta vacio
                showMessage(getResources().getString(R.string.error_email_vacio));
            }
            // The accept item is reported as handled whatever the validation outcome.
            return true;
            // Presiona flecha de quito Activity
        } else if (itemId == R.id.volver_atras) {
            finish();
            return true;
        }
        // Items other than accept and back fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
