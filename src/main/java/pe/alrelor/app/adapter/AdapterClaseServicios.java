/*
 * Shows service rows in a RecyclerView: each ClaseServicio is rendered as address, zone, state
 * name and time, plus a status icon. Utility.getStateName turns the item's state into a display
 * name, and that name both labels the row and picks the icon. Each holder gets one
 * ServicioClickListener when it is created, which asks the bound fragment to show the holder's
 * current service.
 */
package pe.alrelor.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.alrelor.app.R;
import pe.alrelor.app.model.ClaseServicio;
import pe.alrelor.app.utils.Utility;
import pe.alrelor.app.view.ServiciosFragment;

public class AdapterClaseServicios extends RecyclerView.Adapter<AdapterClaseServicios.ServiciosViewHolder> {

    /**
     * Raw list of ClaseServicio; it must be set before attaching, since getItemCount reads its
     * size.
     */
    public List items;
    /**
     * Used on bind for its resources and handed to holders for click handling, so it must be
     * attached to a context when rows bind.
     */
    public ServiciosFragment fragment;

    public static class ServiciosViewHolder extends RecyclerView.ViewHolder {

        public ClaseServicio servicio;
        public ServiciosFragment fragment;
        public TextView direccionText;
        public TextView zonaText;
        public TextView estadoText;
        public TextView horaText;
        public ImageView estadoIcon;

        public ServiciosViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AdapterClaseServicios.ServiciosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_services, parent, false);
        ServiciosViewHolder holder = new ServiciosViewHolder(v);
        holder.direccionText = v.findViewById(R.id.direccion);
        holder.zonaText = v.findViewById(R.id.zona);
        holder.estadoText = v.findViewById(R.id.estadotext);
        holder.horaText = v.findViewById(R.id.hora);
        holder.estadoIcon = v.findViewById(R.id.estado);
        v.setOnClickListener(new ServicioClickListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(ServiciosViewHolder holder, final int position) {
        final String direccion;

        direccion = ((ClaseServicio)items.get(position)).getDireccion();
        // getStateName must return non-null here, because the name is compared with equals below.
        final String estado = Utility.getStateName(((ClaseServicio)items.get(position)).getEstado());
        holder.servicio = ((ClaseServicio)items.get(position));
        holder.fragment = fragment;
        holder.direccionText.setText(direccion);
        holder.zonaText.setText(((ClaseServicio)items.get(position)).getZona());
        holder.estadoText.setText(estado);
        holder.horaText.setText(((ClaseServicio)items.get(position)).getHora());
        // Only the exact name "CANCELADO" gets the red X icon, and any other state shows the green
        // check. The icon is set on every bind, so a recycled row never keeps a stale one.
        if(estado.equals("CANCELADO")){
            holder.estadoIcon.setImageDrawable(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.ic_x_circle_red, null));
        }else {
            holder.estadoIcon.setImageDrawable(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.ic_check_circle_green, null));
        }
    }
}
