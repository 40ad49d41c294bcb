/*
 * Handles the delete button of the address options sheet: it closes the sheet, then asks the
 * address fragment to delete the row's address.
 */
package pe.alrelor.app.adapter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import pe.alrelor.app.view.DireccionesFragment;

class DireccionEliminarClickListener implements View.OnClickListener {
    public final DireccionOpcionesClickListener opcionesListener;
    public final BottomSheetDialog dialog;

    public DireccionEliminarClickListener(DireccionOpcionesClickListener opcionesListener,
            BottomSheetDialog dialog) {
        this.opcionesListener = opcionesListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        DireccionesFragment fragment = this.opcionesListener.holder.fragment;
        String id = this.opcionesListener.holder.direccion.getId();
        // Uses the position recorded at the last bind together with the address id, both read from
        // the holder at click time.
        fragment.eliminarDireccion(opcionesListener.holder.position, id);
    }
}
