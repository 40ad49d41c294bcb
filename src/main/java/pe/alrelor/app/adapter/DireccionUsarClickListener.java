/*
 * Handles the use button of the address options sheet: it closes the sheet and switches the main
 * container to a new PedidoActivity fragment that carries the row's address as its pendingAddress.
 */
package pe.alrelor.app.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import pe.alrelor.app.R;
import pe.alrelor.app.model.ClaseDireccion;
import pe.alrelor.app.view.PedidoActivity;

/**
 *
 * Envia el objeto dirección al fragment de pedidos.
 *
 * */
class DireccionUsarClickListener implements View.OnClickListener {
    public final DireccionOpcionesClickListener opcionesListener;
    public final BottomSheetDialog dialog;

    public DireccionUsarClickListener(DireccionOpcionesClickListener opcionesListener,
            BottomSheetDialog dialog) {
        this.opcionesListener = opcionesListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        AdapterClaseDirecciones.DireccionesViewHolder holder = opcionesListener.holder;
        Fragment fragment = holder.fragment;
        ClaseDireccion direccion = holder.direccion;
        PedidoActivity pedido = new PedidoActivity();
        // The address is assigned before the transaction, so the new fragment already holds it
        // when it is shown.
        pedido.pendingAddress = direccion;
        // requireActivity throws IllegalStateException if the address fragment is no longer
        // attached.
        FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contenedor_principal, pedido);
        transaction.commit();
    }
}
