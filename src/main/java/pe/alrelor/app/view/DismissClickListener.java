package pe.alrelor.app.view;

import android.content.DialogInterface;

/**
 * Botón del diálogo de mensaje que solo lo cierra.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Empty on purpose; the dialog closes by itself when its button is pressed.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
    }
}
