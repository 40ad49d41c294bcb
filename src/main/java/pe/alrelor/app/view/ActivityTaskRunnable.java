/*
 * Runnable whose job is picked by ownerType: 0 refreshes the service for a PedidoActivity, and any
 * other value asks a SplashScreenActivity to check its connection.
 */
package pe.alrelor.app.view;

import pe.alrelor.app.utils.Utility;

public final class ActivityTaskRunnable implements Runnable {
    public final int ownerType;
    public final Object owner;

    public ActivityTaskRunnable(Object owner, int ownerType) {
        this.ownerType = ownerType;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (ownerType) {
            case 0:
                // For ownerType 0 the owner must be a PedidoActivity, or this cast throws
                // ClassCastException.
                PedidoActivity pedidoActivity = (PedidoActivity) owner;
                Utility.context = pedidoActivity.requireContext();
                Utility.refreshService();
                return;
            default:
                ((SplashScreenActivity) owner).checkConnection();
                return;
        }
    }
}
