package pe.alrelor.app.view;

import android.content.Intent;
import android.view.View;

/**
 * Clase para implementación para navegacion hacia edicion.
 */
class NextButtonClickListener implements View.OnClickListener {
    public final PedidoActivity pedido;

    public NextButtonClickListener(final PedidoActivity pedido) {
        this.pedido = pedido;
    }

    @Override
    public final void onClick(final View v) {
        // Deshabilita el botón y abre la edición del pedido
        pedido.actionButton.setEnabled(false);
        Intent intent = new Intent(pedido.getActivity(), EdicionActivity.class);
        pedido.startActivity(intent);
    }
}
