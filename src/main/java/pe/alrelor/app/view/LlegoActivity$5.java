package pe.alrelor.app.view;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else.
 */
class LlegoActivity$5 implements DialogInterface.OnClickListener {
    LlegoActivity$5() {
    }

    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }
}
