/*
 * Read-only RecyclerView adapter for state rows: each ClaseMallaEstado is shown with client name,
 * send date, state name and a points line. No click handling is attached.
 */
package pe.alrelor.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.alrelor.app.R;
import pe.alrelor.app.model.ClaseMallaEstado;

public class AdapterMallaEstados extends RecyclerView.Adapter<AdapterMallaEstados.MallaEstadosViewHolder> {

    /**
     * Raw list of ClaseMallaEstado; it must be set before attaching, as getItemCount reads its
     * size.
     */
    public List items;

    public static class MallaEstadosViewHolder extends RecyclerView.ViewHolder {

        public TextView nombreClienteText;
        public TextView fechaText;
        public TextView estadoText;
        public TextView puntosText;

        public MallaEstadosViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MallaEstadosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_malla, parent, false);
        MallaEstadosViewHolder holder = new MallaEstadosViewHolder(v);
        holder.nombreClienteText = v.findViewById(R.id.nombrecliente);
        holder.fechaText = v.findViewById(R.id.fechaenvio);
        holder.estadoText = v.findViewById(R.id.estadotext);
        holder.puntosText = v.findViewById(R.id.puntos_estado);

        return holder;
    }

    @Override
    public void onBindViewHolder(MallaEstadosViewHolder holder, int position) {
        String nombrecliente;
        int puntos;
        String fecha;
        String estado;

        final ClaseMallaEstado mall = (ClaseMallaEstado)items.get(position);
        nombrecliente = mall.getNombrecliente();
        // Choice of points field: an idcliente_webusuario of exactly "0" shows getPtos_app, and
        // any other value shows getPtos_emp. For example, id "0" with getPtos_app 120 gives "120
        // puntos", and id "57" with getPtos_emp 30 gives "30 puntos". A null id throws
        // NullPointerException here.
        if (mall.getIdcliente_webusuario().equals("0")) {
            puntos = mall.getPtos_app();
        } else {
            puntos = mall.getPtos_emp();
        }
        fecha = mall.getFechaenvio();
        estado = mall.getNombreEstado();

        holder.nombreClienteText.setText(nombrecliente);
        // The number is always followed by the literal suffix " puntos".
        holder.puntosText.setText(String.valueOf(puntos) + " puntos");
        holder.fechaText.setText(fecha);
        holder.estadoText.setText(estado);
    }
}
