package pe.alrelor.app.view;

import android.content.DialogInterface;

class SeguimientoActivity$5 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
