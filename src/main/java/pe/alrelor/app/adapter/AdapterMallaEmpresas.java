/*
 * Lists company entries in a RecyclerView, showing each ClaseMallaEmp's logo, name and address.
 * Picasso fetches the logo from its URL straight into the row's ImageView. Clicks go to
 * MallaEmpresaClickListener, which checks and clears the static clickEnabled flag, so only one
 * click opens the points screen until the flag is set true again.
 */
package pe.alrelor.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pe.alrelor.app.R;
import pe.alrelor.app.model.ClaseMallaEmp;
import pe.alrelor.app.view.MallaEmpFragment;

public class AdapterMallaEmpresas extends RecyclerView.Adapter<AdapterMallaEmpresas.MallaEmpresasViewHolder> {

    /**
     * Raw list of ClaseMallaEmp; it must be set before the adapter is attached.
     */
    public List items;
    public MallaEmpFragment fragment;
    /**
     * Static, so one flag covers every instance of this adapter and every row;
     * MallaEmpresaClickListener clears it on the first accepted click.
     */
    public static boolean clickEnabled = true;

    public static class MallaEmpresasViewHolder extends RecyclerView.ViewHolder {

        public ClaseMallaEmp empresa;
        public MallaEmpFragment fragment;
        public TextView nombreText;
        public TextView direccionText;
        public ImageView logo;
        public MallaEmpresasViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MallaEmpresasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_empmalla, parent, false);
        MallaEmpresasViewHolder holder = new MallaEmpresasViewHolder(v);
        holder.logo = v.findViewById(R.id.logo);
        holder.nombreText = v.findViewById(R.id.nombre);
        holder.direccionText = v.findViewById(R.id.direccion_emp);
        v.setOnClickListener(new MallaEmpresaClickListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(MallaEmpresasViewHolder holder, int position) {
        String nombre;
        String direccion;
        String descripcion;
        String telefono;

        final ClaseMallaEmp mall = (ClaseMallaEmp)items.get(position);
        nombre = mall.getNombre();
        direccion = mall.getDireccion();
        telefono = mall.getTelefono();
        descripcion = mall.getDescripcion();
        // Picasso loads asynchronously, and a new load into the same ImageView replaces any
        // earlier pending load for a recycled row.
        Picasso.get().load(mall.getUrl_logo()).into(holder.logo);
        holder.empresa = mall;
        holder.fragment = fragment;
        String idmallalocal = mall.getTm_cliente_malla_local();
        String idmalla = mall.getTm_cliente_malla();
        holder.nombreText.setText(nombre);
        holder.direccionText.setText(direccion);

    }
}
