package pe.alrelor.app.view;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class SeguimientoActivity$3 implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public SeguimientoActivity$3(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
