/*
 * Dismisses the bottom sheet it was given when clicked, serving as the cancel option of the
 * call-driver dialog.
 */
package pe.alrelor.app.view;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class SeguimientoCancelarClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public SeguimientoCancelarClickListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
