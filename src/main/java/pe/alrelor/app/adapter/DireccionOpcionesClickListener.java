/*
 * Opens a bottom sheet for one address row, titled with that address and offering use and delete
 * buttons. Both button listeners receive this listener and the dialog, so they can reach the row's
 * holder and close the sheet. A fresh dialog and sheet view are built on every click.
 */
package pe.alrelor.app.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import pe.alrelor.app.R;

/**
 *
 * Carga un BottomSheetDialog para preguntar si desea realmente seleccionar la dirección como
 * la de origen del pedido o si prefiere eliminarla.
 *
 * */
class DireccionOpcionesClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        BottomSheetDialog dialog = new BottomSheetDialog(this.view.getContext(), R.style.BottomSheetTheme);
        // The options container looked up in the row is the inflation root: if none is found, the
        // inflated sheet itself is returned; if one is found, the sheet is attached to it and the
        // container is returned.
        View sheetView = LayoutInflater.from(this.view.getContext()).inflate(R.layout.opciones_direccion, (LinearLayout) this.view.findViewById(R.id.layoutOpcionesDireccion));
        TextView title = sheetView.findViewById(R.id.txtTituloOpciones);
        Button usarButton = sheetView.findViewById(R.id.btnUsar);
        Button eliminarButton = sheetView.findViewById(R.id.btnEliminar);
        // Appends the address after the layout's title text with a space, so "Opciones" and "Av.
        // Sol 12" give "Opciones Av. Sol 12".
        title.setText(title.getText().toString() + ' ' + this.holder.direccion.getDireccion());
        Drawable usarIcon = ResourcesCompat.getDrawable(this.view.getResources(), R.drawable.ic_usar_direccion, this.view.getContext().getTheme());
        Drawable eliminarIcon = ResourcesCompat.getDrawable(this.view.getResources(), R.drawable.ic_eliminar_direccion, this.view.getContext().getTheme());
        // setCompoundDrawables draws using each drawable's own bounds, so they are set to 60x60 px
        // first; getDrawable may return null, hence the checks.
        if (usarIcon != null) usarIcon.setBounds(0, 0, 60, 60);
        if (eliminarIcon != null) eliminarIcon.setBounds(0, 0, 60, 60);
        usarButton.setCompoundDrawables(usarIcon, null, null, null);
        eliminarButton.setCompoundDrawables(eliminarIcon, null, null, null);
        dialog.setContentView(sheetView);
        dialog.show();
        usarButton.setOnClickListener(new DireccionUsarClickListener(this, dialog));
        eliminarButton.setOnClickListener(new DireccionEliminarClickListener(this, dialog));
    }

    public DireccionOpcionesClickListener(AdapterClaseDirecciones.DireccionesViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    /**
     * Row holder whose bound address, position and fragment the child listeners read.
     */
    public final AdapterClaseDirecciones.DireccionesViewHolder holder;
    public final View view;
}
