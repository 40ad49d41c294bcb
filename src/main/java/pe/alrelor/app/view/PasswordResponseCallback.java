package pe.alrelor.app.view;

import android.app.AlertDialog;

import pe.alrelor.app.R;
import pe.alrelor.app.model.SimpleResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clase para implementación para actualización de clave del usuario.
 */
class PasswordResponseCallback implements Callback<SimpleResponse> {
    public final PasswordActivity activity;

    public PasswordResponseCallback(final PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<SimpleResponse> call, final Response<SimpleResponse> response) {
        // Every path through this method dismisses the progress dialog after showing a result
        // dialog.
        if (!response.isSuccessful()) {
            // Error en la respuesta
            int errorCode = response.code();
            String error = "";

            // A 403 gets a fixed retry message, because the listener later restarts from the
            // splash screen to refresh credentials.
            if (errorCode == 403) {
                error = "Vuelva a intentar, vamos a actualizar las credenciales.";
            } else {
                // The server's message comes in the error body; one that cannot be read leaves the
                // message empty, so the dialog shows only its title.
                error = DireccionesFragment.mensajeDeError(response);
            }

            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(activity);
            errorBuilder.setTitle(activity.getResources().getString(R.string.error_title));
            errorBuilder.setMessage(error);
            errorBuilder.setCancelable(false);
            errorBuilder.setPositiveButton(
                    activity.getResources().getString(R.string.boton_aceptar),
                    new PasswordErrorClickListener(activity, errorCode));
            errorBuilder.show();
            PasswordActivity.progressDialog.dismiss();

        } else {
            String success;
            if (response.body() != null) {
                success = (response.body()).getMensaje();
            } else {
                // Fallback text used when a successful response has no body.
                success = "Registro de Usuario";
            }

            AlertDialog.Builder successBuilder = new AlertDialog.Builder(activity);
            successBuilder.setTitle("Ruta Alegre");
            successBuilder.setMessage(success);
            successBuilder.setCancelable(false);
            // The listener gets the whole response so it can check its error field when the button
            // is pressed.
            successBuilder.setPositiveButton("ACEPTAR", new PasswordSuccessClickListener(this, response));
            successBuilder.show();
            PasswordActivity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onFailure(final Call<SimpleResponse> call, final Throwable t) {
        // A network failure closes the progress dialog and tells the user the password was not
        // changed.
        PasswordActivity.progressDialog.dismiss();
        activity.showMessage("No se pudo solicitar la nueva clave. Verifique su conexión a Internet.");
    }
}
