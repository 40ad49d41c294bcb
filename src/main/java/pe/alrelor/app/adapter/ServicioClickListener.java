/*
 * Forwards a click on a service row to its fragment, which shows details of the service most
 * recently bound to that holder.
 */
package pe.alrelor.app.adapter;

import android.view.View;

class ServicioClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        this.holder.fragment.showServiceDetails(this.holder.servicio);
    }

    public ServicioClickListener(AdapterClaseServicios.ServiciosViewHolder holder) {
        this.holder = holder;
    }

    public final AdapterClaseServicios.ServiciosViewHolder holder;
}
