/*
 * Handles the Retrofit reply to a request whose success saves the values held by
 * PerfilEditarActivity, working on that activity's public fields and menu item. An unsuccessful
 * HTTP status shows a dialog whose OK either restarts at SplashScreenActivity on 403 or rebuilds
 * the menu. Success stores the first name in preferences, hands all three values back with result
 * code 200 and finishes the activity. Both paths call DialogUtils.dismissLoadingDialog.
 */
package pe.alrelor.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import pe.alrelor.app.R;
import pe.alrelor.app.model.SimpleResponse;
import pe.alrelor.app.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

 class PerfilEditarCallback implements Callback<SimpleResponse> {
    /**
     * The activity's nombre, apellido, telefono and menuItem must already be set by
     * validarFormularioPerfil before any reply arrives.
     */
    private final PerfilEditarActivity activity;

    PerfilEditarCallback(PerfilEditarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {

        if (!response.isSuccessful()) {

            int code = response.code();

            String mensajeError;
            // A 403 gets a retry message and, on OK, a restart at the splash screen; every other
            // status gets the generic message and a menu rebuild.
            if (code == 403) {
                mensajeError = "Vuelva a intentar, vamos a actualizar las credenciales.";
            } else {
                mensajeError = "No se pudo cargar el perfil";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.app_name));
            builder.setMessage(mensajeError);
            builder.setCancelable(false);
            builder.setPositiveButton(activity.getResources().getString(R.string.action_ok), (dialog, which) -> {
                dialog.cancel();
                if (code == 403) {
                    Intent intent = new Intent(activity, SplashScreenActivity.class);
                    // NEW_TASK with SINGLE_TOP launches the splash screen, and finish removes this
                    // editor from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // Rebuilding the menu brings back an enabled save item, so the user can retry.
                    activity.invalidateOptionsMenu();
                }
            });
            builder.show();
            DialogUtils.dismissLoadingDialog();

        } else {

                DialogUtils.dismissLoadingDialog();
            //Guardar Valores
            SharedPreferences preferences = activity.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("USER", activity.nombre);
            editor.commit();

            // Configurar los valores a devolver
            Intent returnIntent = activity.getIntent();
            returnIntent.putExtra("RESULTNOMBRE", activity.nombre);
            returnIntent.putExtra("RESULTAPELLIDO", activity.apellido);
            returnIntent.putExtra("RESULTTELEFONO", activity.telefono);
            // 200 is the resultCode PerfilFragment.onActivityResult tests for before copying these
            // extras into its fields.
            activity.setResult(200, returnIntent);
            activity.finish();


        }

        // Runs on both branches; after an error the OK button rebuilds the menu, which re-enables
        // the item.
        activity.menuItem.setEnabled(false);
    }

    @Override
    public void onFailure(Call<SimpleResponse> call, Throwable t) {
        // A network failure closes the loading dialog and shows the error; OK rebuilds the menu so
        // the save item is enabled again.
        activity.menuItem.setEnabled(false);
        DialogUtils.dismissLoadingDialog();
        new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.app_name))
                .setMessage("No se pudieron guardar los cambios").setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.action_ok), (dialog, which) -> activity.invalidateOptionsMenu())
                .show();
    }
}
