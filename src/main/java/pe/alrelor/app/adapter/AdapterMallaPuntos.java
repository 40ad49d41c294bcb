/*
 * Read-only RecyclerView adapter that lists ClaseMallaPuntos entries as a client name and a points
 * total, using the same points-field rule as AdapterMallaEstados.
 */
package pe.alrelor.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pe.alrelor.app.R;
import pe.alrelor.app.model.ClaseMallaPuntos;

public class AdapterMallaPuntos extends RecyclerView.Adapter<AdapterMallaPuntos.MallaPuntosViewHolder> {

    /**
     * Raw list of ClaseMallaPuntos; it must be set before the adapter is attached.
     */
    public List items;

    public static class MallaPuntosViewHolder extends RecyclerView.ViewHolder {

        public TextView nombreClienteText;
        public TextView puntosText;

        public MallaPuntosViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MallaPuntosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_mallapuntos, parent, false);
        MallaPuntosViewHolder holder = new MallaPuntosViewHolder(v);
        holder.nombreClienteText = v.findViewById(R.id.nombrecliente_puntos);
        holder.puntosText = v.findViewById(R.id.puntos);
        return holder;
    }

    @Override
    public void onBindViewHolder(MallaPuntosViewHolder holder, int position) {
        String nombrecliente;
        int puntos;

        final ClaseMallaPuntos mall = (ClaseMallaPuntos)items.get(position);
        nombrecliente = mall.getNombrecliente();
        // An idcliente_webusuario equal to "0" selects getPtos_app, and any other value selects
        // getPtos_emp; for example, id "0" with getPtos_app 45 shows "45 puntos". The id must not
        // be null.
        if (mall.getIdcliente_webusuario().equals("0")) {
            puntos = mall.getPtos_app();
        } else {
            puntos = mall.getPtos_emp();
        }

        holder.nombreClienteText.setText(nombrecliente);
        // setText receives text, not the int itself, which TextView would read as a resource id.
        holder.puntosText.setText(String.valueOf(puntos) + " puntos");
    }
}
