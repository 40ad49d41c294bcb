package pe.alrelor.app.view;

import pe.alrelor.app.R;

/**
 * Tarea Runnable para actualizar los datos de la dirección.
 */
class SetAddressRunnable implements Runnable {
    public final PedidoActivity pedido;
    public final String address;

    public SetAddressRunnable(final PedidoActivity pedido, final String address) {
        this.pedido = pedido;
        this.address = address;
    }

    /**
     * Must run on the main thread because it changes views; it shows the address and enables
     * confirmation.
     */
    @Override
    public final void run() {
        // Actualiza la dirección del usuario
        pedido.addressText.setText(address);
        pedido.actionButton.setText(pedido.getText(R.string.confirmar_destino));
        pedido.actionButton.setEnabled(true);
    }
}
