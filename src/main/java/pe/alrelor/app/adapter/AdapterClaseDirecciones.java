/*
 * Feeds a RecyclerView with address rows: each item of the raw list is cast to ClaseDireccion and
 * shown as address and zone text. Each row gets one DireccionOpcionesClickListener when it is
 * created. That listener reads the holder's bound address, position and fragment only at click
 * time, so rebinding a recycled row changes what the click acts on.
 */
package pe.alrelor.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.alrelor.app.R;
import pe.alrelor.app.model.ClaseDireccion;
import pe.alrelor.app.view.DireccionesFragment;

public class AdapterClaseDirecciones extends RecyclerView.Adapter<AdapterClaseDirecciones.DireccionesViewHolder> {
    /**
     * Raw list whose elements must all be ClaseDireccion; it must be set before the adapter is
     * attached, as getItemCount reads its size.
     */
    public List items;
    /**
     * Copied into each holder on bind so the option listeners can reach the screen.
     */
    public DireccionesFragment fragment;

    public static class DireccionesViewHolder extends RecyclerView.ViewHolder {

        public ClaseDireccion direccion;
        /**
         * Adapter position captured at bind time; it is passed on when the address is deleted.
         */
        public int position;
        public DireccionesFragment fragment;
        public TextView direccionText;
        public TextView zonaText;

        public DireccionesViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AdapterClaseDirecciones.DireccionesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_specialrow, parent, false);
        DireccionesViewHolder holder = new DireccionesViewHolder(v);
        holder.direccionText = v.findViewById(R.id.direccion);
        holder.zonaText = v.findViewById(R.id.zona);
        //Click sobre el elemento para mostrar las opciones de la dirección seleccionada.
        v.setOnClickListener(new DireccionOpcionesClickListener(holder, v));
        return holder;
    }

    @Override
    public void onBindViewHolder(DireccionesViewHolder holder, final int position) {
        final String direccion;
        final String zona;

        direccion = ((ClaseDireccion)items.get(position)).getDireccion();
        zona = ((ClaseDireccion)items.get(position)).getZona();
        holder.direccion = ((ClaseDireccion)items.get(position));
        holder.fragment = fragment;
        holder.direccionText.setText(direccion);
        holder.position = position;
        holder.zonaText.setText(zona);
    }
}
