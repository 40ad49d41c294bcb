/*
 * Opens MallaUsarPuntosActivity for the company bound to the clicked row and passes the company's
 * details as Intent extras. The shared AdapterMallaEmpresas.clickEnabled flag is cleared before
 * the launch, so any later click on any row does nothing until the flag is set true again.
 */
package pe.alrelor.app.adapter;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import pe.alrelor.app.model.ClaseMallaEmp;
import pe.alrelor.app.view.MallaUsarPuntosActivity;

class MallaEmpresaClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if (AdapterMallaEmpresas.clickEnabled) {
            // Cleared before the Intent is built, so rapid repeat taps cannot start the screen
            // twice.
            AdapterMallaEmpresas.clickEnabled = false;
            Fragment fragment = this.holder.fragment;
            ClaseMallaEmp empresa = this.holder.empresa;

            Intent i = new Intent(fragment.getActivity(), MallaUsarPuntosActivity.class);
            i.putExtra("EMPRESA",empresa.getNombre());
            i.putExtra("DIRECCION",empresa.getDireccion());
            i.putExtra("TELEFONO",empresa.getTelefono());
            i.putExtra("DESCRIPCION",empresa.getDescripcion());
            i.putExtra("DESCRIPCION_BENEFICIO",empresa.getDescripcion_beneficio());
            i.putExtra("PUNTOSREFERENCIA",empresa.getPuntos_referencia());
            i.putExtra("IDMALLACLIENTE",empresa.getTm_cliente_malla_local());
            i.putExtra("IDMALLA",empresa.getTm_cliente_malla());
            i.putExtra("URL",empresa.getUrl_store());
            fragment.startActivity(i);


        }

    }

    public MallaEmpresaClickListener(AdapterMallaEmpresas.MallaEmpresasViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Holder read at click time, so the company launched is the one bound last.
     */
    public final AdapterMallaEmpresas.MallaEmpresasViewHolder holder;

}
