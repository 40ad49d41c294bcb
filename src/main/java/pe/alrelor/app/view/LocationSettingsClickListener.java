/*
 * Dialog button handler whose button field picks the action. Both branches clear the
 * PedidoActivity's locationDialogShown flag, and button 0 first opens the system location source
 * settings.
 */
package pe.alrelor.app.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final int button;
    public final LocationStateObserver listener;

    public LocationSettingsClickListener(LocationStateObserver listener, int button) {
        this.button = button;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // 0 opens the location settings, anything else just dismisses
        switch (button) {
            // The dialog's which argument is ignored; only the button code fixed at construction
            // decides the branch.
            case 0:
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                PedidoActivity pedidoActivity = listener.pedido;
                pedidoActivity.requireActivity().startActivity(intent);
                pedidoActivity.locationDialogShown = false;
                return;
            default:
                listener.pedido.locationDialogShown = false;
                return;
        }
    }
}
