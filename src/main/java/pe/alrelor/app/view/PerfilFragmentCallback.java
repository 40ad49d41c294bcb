/*
 * Fills PerfilFragment's fields from a Retrofit UserResponse, or reports errors through the
 * fragment's showErrorDialog. Three reply outcomes are handled: an HTTP error status, a successful
 * status whose body sets its error flag, and a successful body with profile data. Each outcome
 * calls DialogUtils.dismissLoadingDialog.
 */
package pe.alrelor.app.view;

import pe.alrelor.app.model.UserResponse;
import pe.alrelor.app.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

 class PerfilFragmentCallback implements Callback<UserResponse> {

    private final PerfilFragment fragment;

    PerfilFragmentCallback (PerfilFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {

        if (!response.isSuccessful()) {

            int code = response.code();

            // A 403 gets the retry message, and showErrorDialog then restarts at the splash screen
            // on OK.
            if (code == 403) {
                fragment.mensajeError = "Vuelva a intentar, vamos a actualizar las credenciales.";

            } else {
                fragment.mensajeError = "No se pudo cargar el perfil";
            }

            fragment.showErrorDialog(code, fragment.mensajeError);
            DialogUtils.dismissLoadingDialog();

        } else {

            // A successful HTTP status can still carry an error flag; its message is shown with a
            // "Body Error: " prefix, and since response.code() is a success code here, never 403,
            // OK never restarts at the splash screen.
            if (response.body().getError()) {

                fragment.mensajeError = response.body().getMensaje();

                DialogUtils.dismissLoadingDialog();
                String mensaje = "Body Error: " + fragment.mensajeError;
                fragment.showErrorDialog(response.code(), mensaje);

            } else {
                String nombre = response.body().getNombre();
                String apellido = response.body().getApellido();
                String telefono = response.body().getTelefono();
                String correo = response.body().getCorreo();

                // Writes into the inputs found in the fragment's onCreateView.
                fragment.nombreInput.setText(nombre);
                fragment.apellidoInput.setText(apellido);
                fragment.telefonoInput.setText(telefono);
                fragment.correoInput.setText(correo);

                DialogUtils.dismissLoadingDialog();
            }

        }
    }

    /**
     * A network failure closes the loading dialog and shows the same error as a failed response.
     */
    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        DialogUtils.dismissLoadingDialog();
        fragment.showErrorDialog(0, "No se pudo cargar el perfil");
    }
}
