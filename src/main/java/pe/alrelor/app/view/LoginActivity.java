/*
 * Signs the user in by sending the trimmed email, the password and the stored API key to the login
 * call. A good answer is written to the SESSION preferences, and the app then restarts at the
 * splash screen. An error body, an empty body or a network failure ends in an alert dialog, and
 * the user stays on this form.
 */
package pe.alrelor.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import pe.alrelor.app.R;
import pe.alrelor.app.model.LoginBody;
import pe.alrelor.app.model.LoginResponse;
import pe.alrelor.app.network.SupervApiAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity para el ingreso del usuario con su correo y contraseña.
 */
public class LoginActivity extends AppCompatActivity {
    public EditText inputCorreo;
    public EditText inputClave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("Iniciar Sesión");

        inputCorreo = findViewById(R.id.inputCorreo);
        inputClave = findViewById(R.id.inputClave);

        findViewById(R.id.btnIngresar).setOnClickListener(v -> ingresar());
        // Única entrada a la recuperación de contraseña
        findViewById(R.id.txtOlvideClave).setOnClickListener(v -> startActivity(new Intent(this, PasswordActivity.class)));
    }

    public final void ingresar() {
        // Only the email is trimmed; the password is sent exactly as typed, so leading or trailing
        // spaces count.
        String correo = inputCorreo.getText().toString().trim();
        String clave = inputClave.getText().toString();
        // The API key is read from the PARAMETROS preferences each time the button is pressed,
        // falling back to an empty key when none is stored.
        String apiKey = getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE).getString("API_KEY", "");
        SupervApiAdapter.getUserApiService().login(apiKey, new LoginBody(correo, clave)).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse body = response.body();
                // Retrofit leaves body() null for non-2xx replies, so that case gets a fixed retry
                // message, while an error body shows the server's own mensaje.
                if (body == null || body.isError()) {
                    showMessage(body != null ? body.getMensaje() : "Vuelva a intentar, vamos a actualizar las credenciales.");
                    return;
                }
                // The rest of the app reads the session from these keys, and STATUS true marks a
                // stored login; apply writes asynchronously, so the values are in memory before
                // the splash screen starts.
                SharedPreferences.Editor editor = getSharedPreferences("SESSION", Context.MODE_PRIVATE).edit();
                editor.putString("USERID", body.getUserid());
                editor.putString("USER", body.getUsername());
                editor.putString("APELLIDO", body.getApellido());
                editor.putString("TELEFONO", body.getElefono());
                editor.putString("EMAIL", correo);
                editor.putString("PASS", clave);
                editor.putBoolean("STATUS", true);
                editor.apply();
                // El inicio continúa como con una sesión guardada: temas de notificación y
                // pantalla del servicio activo
                Intent intent = new Intent(LoginActivity.this, SplashScreenActivity.class);
                // These flags and the finish call keep the login form off the back stack, so Back
                // from the next screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network and conversion failures show the throwable's message as the dialog text.
                showMessage(t.getMessage());
            }
        });
    }

    /**
     * Shows an error alert whose single accept button only closes it.
     */
    public final void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.boton_aceptar), null)
                .show();
    }
}
