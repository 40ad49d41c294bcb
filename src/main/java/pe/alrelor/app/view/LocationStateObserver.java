/*
 * Reacts to the shared location-provider state watched by the order fragment. When the state is
 * not true, it shows a dialog offering to open the location settings, at most once until the
 * fragment's next onCreateView resets the flag. Both dialog buttons use one listener class, told
 * apart by the index 0 or 1.
 */
package pe.alrelor.app.view;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import pe.alrelor.app.R;

class LocationStateObserver implements Observer<Boolean> {
    public final PedidoActivity pedido;
    public final Context context;

    public LocationStateObserver(final PedidoActivity pedido, final FragmentActivity activity) {
        this.pedido = pedido;
        context = activity;
    }

    @Override
    public final void onChanged(final Boolean locationActive) {
        // Boolean.TRUE.equals also sends a null value to the disabled branch, so null behaves like
        // false.
        if (Boolean.TRUE.equals(locationActive)) {
            Log.i("TAG", "");
        } else if (!pedido.locationDialogShown) {
            // Si no existe cuadro de dialogo solicitando ubicación
            pedido.locationDialogShown = true;
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setTitle("Ubicación Deshabilitada");
            builder.setMessage("Para encontrar su ubicación es necesario habilitarla. " +
                    "¿Desea abrir la configuración de ubicación?");
            // Both buttons get this observer; only the second argument differs, 0 here and 1 for
            // cancel.
            builder.setPositiveButton(R.string.configuracion, new LocationSettingsClickListener(this, 0));
            builder.setNegativeButton(R.string.cancelar, new LocationSettingsClickListener(this, 1));
            builder.show();

        }
    }
}
