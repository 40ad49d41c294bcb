package pe.alrelor.app.view;

import android.content.DialogInterface;
import android.content.Intent;

import pe.alrelor.app.model.SimpleResponse;

import retrofit2.Response;

/**
 * Acción del botón del diálogo de respuesta; si no hubo error vuelve al login.
 */
class PasswordSuccessClickListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the activity for navigation after the dialog button.
     */
    public final PasswordResponseCallback owner;
    public final Response response;

    public PasswordSuccessClickListener(final PasswordResponseCallback owner, final Response response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int id) {
        // Only an error field equal to "0" counts as success and returns to login; any other value,
        // or no body, just closes the dialog.
        if (response.body() != null && ((SimpleResponse) response.body()).getError().equals("0")) {
            Intent loginScreen = new Intent(owner.activity, LoginActivity.class);
            // CLEAR_TOP drops the activities above an existing login screen so back does not
            // return here.
            loginScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.activity.startActivity(loginScreen);
            owner.activity.finish();
        }
        dialog.cancel();
    }
}
