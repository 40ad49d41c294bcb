/*
 * Edits a user's name, surname and phone number on a form prefilled from the launching intent's
 * extras, and starts a save from the options menu. Validation copies the entered text into the
 * public nombre, apellido and telefono fields, and PerfilEditarCallback reads them from there, so
 * validation must run before a save reply arrives. The last pressed menu item is kept in menuItem
 * and disabled while a save or close is under way; invalidateOptionsMenu rebuilds the menu with a
 * fresh, enabled item. A failed check shows a dialog, and a passed one requests a fresh Firebase
 * ID token whose completion goes to CallbackDispatcher with the value 2.
 */
package pe.alrelor.app.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import pe.alrelor.app.R;
import pe.alrelor.app.utils.Utility;

public class PerfilEditarActivity extends AppCompatActivity {

    /**
     * Values from the launching screen's extras; each is null when its extra is absent.
     */
    public String nombreExtra = "";
    public String apellidoExtra = "";
    public String telefonoExtra = "";
    public String idUsuario = "";

    public EditText nombreInput, apellidoInput, telefonoInput;
    /**
     * Snapshot of the inputs taken in validarFormularioPerfil, read later by the save reply
     * handler to store and return them.
     */
    public String nombre = "";
    public String apellido = "";
    public String telefono = "";

    /**
     * Item from the most recent menu press, kept so validation and the reply handlers can disable
     * it.
     */
    public MenuItem menuItem;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil_editar);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        getSupportActionBar().setTitle("Editar Perfil");

        nombreInput = findViewById(R.id.inputNombre);
        apellidoInput = findViewById(R.id.inputApellido);
        telefonoInput = findViewById(R.id.inputTelefono);

        Drawable drawableUsuario = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_person_24, getTheme());
        // setCompoundDrawables draws with the drawable's own bounds, so without these 60x60 pixel
        // bounds the icon would have zero size.
        if (drawableUsuario != null) drawableUsuario.setBounds(0, 0, 60, 60);

        Drawable drawablePhone = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_phone_24, getTheme());
        if (drawablePhone != null) drawablePhone.setBounds(0, 0, 60, 60);

        Drawable drawableMail = ResourcesCompat.getDrawable(getResources(), R.drawable.outline_email_24, getTheme());
        if (drawableMail != null) drawableMail.setBounds(0, 0, 60, 60);


        // The same Drawable instance serves both the name and the surname field.
        nombreInput.setCompoundDrawables(drawableUsuario, null, null, null);

        apellidoInput.setCompoundDrawables(drawableUsuario, null, null, null);

        telefonoInput.setCompoundDrawables(drawablePhone, null, null, null);


        nombreExtra = getIntent().getStringExtra("NOMBRE");
        apellidoExtra = getIntent().getStringExtra("APELLIDO");
        telefonoExtra = getIntent().getStringExtra("TELEFONO");
        idUsuario = getIntent().getStringExtra("IDUSUARIO");

        nombreInput.setText(nombreExtra);
        apellidoInput.setText(apellidoExtra);
        telefonoInput.setText(telefonoExtra);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_editar_perfil, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stored before branching so that later code disables the item that was actually pressed.
        this.menuItem = item;
        Utility.hideKeyboard(this);
        if (item.getItemId() == R.id.action_guardar) {
            validarFormularioPerfil();
            return true;
        } else if (item.getItemId() == R.id.onBackMenu) {
            // Disabling blocks a second tap while the activity is finishing.
            this.menuItem.setEnabled(false);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void validarFormularioPerfil() {
        // Disabled up front so repeated taps cannot start a second save; the error dialog's button
        // rebuilds the menu to re-enable it.
        this.menuItem.setEnabled(false);
        nombre = nombreInput.getText().toString();
        apellido = apellidoInput.getText().toString();
        telefono = telefonoInput.getText().toString();

        boolean cancel = false;
        String mensajeError = "";

        // Checks stop at the first failing field, so only one message is shown: with nombre "Ana"
        // and apellido "", the surname message appears whatever the phone field holds.
        if (nombre.isEmpty()) {
            mensajeError = "Ingrese su Nombre.";
            cancel = true;
        } else {
            if (apellido.isEmpty()) {
                mensajeError = "Ingrese sus Apellidos.";
                cancel = true;
            } else {
                if (telefono.isEmpty()) {
                    mensajeError = "Ingrese su número de celular.";
                    cancel = true;
                } else {
                    // Only the length is compared: "987654321" (9 characters) passes, and
                    // "98765432" (8) is rejected.
                    if (telefono.length() != 9) {
                        mensajeError = "Ingrese un número de celular con 9 dígitos.";
                        cancel = true;
                    }
                }
            }
        }

        // Validar si existe un mensaje de error
        if (cancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PerfilEditarActivity.this);
            builder.setMessage(mensajeError).setTitle(getResources().getString(R.string.app_name));
            builder.setCancelable(false);
            // OK calls invalidateOptionsMenu, which reruns onCreateOptionsMenu and replaces the
            // disabled save item with an enabled one.
            builder.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    invalidateOptionsMenu();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        if (!cancel) {

            FirebaseUser mUser = FirebaseAuth.getInstance().getCurrentUser();
            if (mUser != null) {
                // getIdToken(true) forces Firebase to refresh the token rather than reuse a cached
                // one; the completion goes to CallbackDispatcher with this activity and 2.
                mUser
                        .getIdToken(true)
                        .addOnCompleteListener(
                                new CallbackDispatcher(this, 2)
                        );
            }
        }

    }
}
