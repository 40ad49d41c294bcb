package pe.alrelor.app.view;

import android.content.DialogInterface;

class ServiciosFragment$2 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public ServiciosFragment$2() {}
}
