/*
 * Button action for the password error dialog. It always closes the dialog. When the failed reply
 * had status 403, it also opens the splash screen with new-task and single-top flags and finishes
 * the password screen.
 */
package pe.alrelor.app.view;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Acción del botón del diálogo de error; ante un 403 reinicia desde la pantalla de inicio.
 */
class PasswordErrorClickListener implements DialogInterface.OnClickListener {
    public final PasswordActivity activity;
    /**
     * HTTP status of the failed reply, as passed in by PasswordResponseCallback.
     */
    public final int code;

    public PasswordErrorClickListener(final PasswordActivity activity, final int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
        if (code == 403) {
            Intent loginScreen = new Intent(activity, SplashScreenActivity.class);
            loginScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(loginScreen);
            activity.finish();
        }
    }
}
