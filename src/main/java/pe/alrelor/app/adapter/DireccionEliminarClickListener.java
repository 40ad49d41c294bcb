package pe.alrelor.app.adapter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import pe.alrelor.app.view.DireccionesFragment;

class DireccionEliminarClickListener implements View.OnClickListener {
    public final DireccionOpcionesClickListener outer;
    public final BottomSheetDialog dialog;

    public DireccionEliminarClickListener(DireccionOpcionesClickListener outer,
            BottomSheetDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Deletion uses the position saved at bind time together with the address id.
        this.dialog.dismiss();
        DireccionesFragment fragment = this.outer.holder.fragment;
        String id = this.outer.holder.direccion.getId();
        // If the list changed since the last bind, that position may no longer match the id.
        fragment.eliminarDireccion(outer.holder.position, id);
    }
}
