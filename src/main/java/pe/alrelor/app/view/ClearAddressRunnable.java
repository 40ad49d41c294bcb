package pe.alrelor.app.view;

import pe.alrelor.app.R;

/**
 * Runnable para limpiar los datos de la dirección.
 */
class ClearAddressRunnable implements Runnable {
    public final PedidoActivity pedido;

    public ClearAddressRunnable(final PedidoActivity pedido) {
        this.pedido = pedido;
    }

    /**
     * Must run on the main thread; it disables the button until a new address arrives.
     */
    @Override
    public final void run() {
        // Muestra que se esta obteniendo la dirección y deshabilita el botón
        pedido.addressText.setText(pedido.requireContext().getText(R.string.mensaje_obteniendo_direccion));
        pedido.actionButton.setEnabled(false);
        pedido.actionButton.setText(pedido.getText(R.string.mensaje_obteniendo_direccion));
    }
}
