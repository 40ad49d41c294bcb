/*
 * Shows an alert that has the app name as its title and carries a given message. The
 * company-service callbacks post it through runOnUiThread, so the dialog is built on the main
 * thread.
 */
package pe.alrelor.app.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import pe.alrelor.app.R;

class MensajeErrorEmpRunnable implements Runnable {

    public final PedidoEmpFragment fragment;
    public final String mensaje;

    public MensajeErrorEmpRunnable(PedidoEmpFragment fragment, String mensaje) {
        this.fragment = fragment;
        this.mensaje = mensaje;
    }

    @Override
    public void run() {
        AlertDialog.Builder errorDialog = new AlertDialog.Builder(fragment.getActivity());
        errorDialog.setTitle(fragment.getResources().getString(R.string.app_name));
        errorDialog.setMessage(mensaje);
        // Back and outside taps cannot close it; only the OK button, which just dismisses, does.
        errorDialog.setCancelable(false);
        errorDialog.setPositiveButton(fragment.getActivity().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        errorDialog.show();
    }
}
