package pe.alrelor.app.view;

import pe.alrelor.app.utils.Utility;

/**
 * Task runner for two owners: 0 expects a PedidoActivity, anything else a SplashScreenActivity.
 */
public final class ActivityTaskRunnable implements Runnable {
    public final int switching_field;
    public final Object owner;

    public ActivityTaskRunnable(Object obj, int i) {
        this.switching_field = i;
        this.owner = obj;
    }

    @Override
    public final void run() {
        int i = this.switching_field;
        Object obj = this.owner;
        switch (i) {
            case 0:
                int none = PedidoActivity.NONE;
                PedidoActivity pedidoActivity = (PedidoActivity) obj;
                // requireContext throws if PedidoActivity is not attached when the scheduled tick
                // fires.
                Utility.context = pedidoActivity.requireContext();
                Utility.refreshService();
                return;
            default:
                int defaultValue = SplashScreenActivity.defaultValue;
                ((SplashScreenActivity) obj).checkConnection();
                return;
        }
    }
}
