/*
 * Builds the standard order form and prefills its fields from Direccion. Two vehicle-type tabs and
 * two switches write the user's choices back into Direccion. Each view creation resets those
 * choices to vehicle type 1, address not saved and call authorized. InsertaServicioCallback uses
 * this fragment's static progress dialog, its mensajeError field and showErrorDialog to report a
 * reply. In that alert, status 403 sends the user back to the splash screen.
 */
package pe.alrelor.app.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import pe.alrelor.app.R;
import pe.alrelor.app.model.Direccion;

public class PedidoEstandarFragment extends Fragment {

    /**
     * Static and dismissed by InsertaServicioCallback through the fragment; it is not assigned in
     * this class, so it must be set before a request's reply arrives.
     */
    public static ProgressDialog progressDialog;

    public Switch switchGuardarDireccion, switchAutorizarLlamada;
    public EditText etCalle, etZona, etNumero, etDpto, etBlock, etReferencia;
    /**
     * Written by InsertaServicioCallback before it shows the alert for a failed status.
     */
    public String mensajeError = "";
    public TextView tvTipoMovil1, tvTipoMovil2;

    public PedidoEstandarFragment() {
        // Requires empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.pedido_estandar_form_fragment, container, false);

        switchGuardarDireccion = rootView.findViewById(R.id.switch_guardar_direccion);
        switchAutorizarLlamada = rootView.findViewById(R.id.switch_autorizar_llamada);

        etCalle = rootView.findViewById(R.id.et_direccion);
        etZona = rootView.findViewById(R.id.et_zona);
        etNumero = rootView.findViewById(R.id.et_numero);
        etDpto = rootView.findViewById(R.id.et_dpto);
        etBlock = rootView.findViewById(R.id.et_block);
        etReferencia = rootView.findViewById(R.id.et_referencia);
        tvTipoMovil1 = rootView.findViewById(R.id.iv_movil_con_app);
        tvTipoMovil2 = rootView.findViewById(R.id.iv_movil_sin_app);

        etCalle.setText(Direccion.calle);
        etZona.setText(Direccion.zona);
        etNumero.setText(Direccion.numero);
        etDpto.setText(Direccion.dpto);
        etBlock.setText(Direccion.block);
        etReferencia.setText(Direccion.referencia);

        // These are written on each view creation without reading the switches, so Direccion keeps
        // them until a tab is tapped or a switch changes state.
        Direccion.setTipoMovil(1);
        Direccion.setGuardarDireccion("N");
        Direccion.setAutorizarLlamada("Y");

        tvTipoMovil1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With tab 1 chosen, tab 1 gets the violet background and text and tab 2 turns
                // gray.
                Direccion.setTipoMovil(1);
                tvTipoMovil1.setBackgroundResource(R.drawable.truck_violet);
                tvTipoMovil2.setBackgroundResource(R.drawable.truck_gray);
                tvTipoMovil1.setTextColor(getResources().getColor(R.color.colorVioleta));
                tvTipoMovil2.setTextColor(getResources().getColor(R.color.colorGrisLetra));
            }
        });

        tvTipoMovil2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab 2 uses the _azul drawable variants and mirrors the same color swap.
                Direccion.setTipoMovil(2);
                tvTipoMovil2.setBackgroundResource(R.drawable.truck_violet_azul);
                tvTipoMovil1.setBackgroundResource(R.drawable.truck_gray_azul);
                tvTipoMovil1.setTextColor(getResources().getColor(R.color.colorGrisLetra));
                tvTipoMovil2.setTextColor(getResources().getColor(R.color.colorVioleta));
            }
        });

        switchGuardarDireccion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Direccion gets "Y" when the switch is on and "N" when it is off; the call switch
                // below uses the same mapping.
                if (b) {
                    // The toggle is enabled
                    Direccion.setGuardarDireccion("Y");
                } else {
                    // The toggle is disabled
                    Direccion.setGuardarDireccion("N");
                }
            }
        });

        switchAutorizarLlamada.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The toggle is enabled
                    Direccion.setAutorizarLlamada("Y");
                } else {
                    // The toggle is disabled
                    Direccion.setAutorizarLlamada("N");
                }
            }
        });

        return rootView;
    }

    /**
     * Shows an alert that has the app name as its title and cannot be cancelled. Example:
     * statusCode 403 makes OK reopen SplashScreenActivity and finish the host activity, while 0
     * from a network failure or 200 with an error body only closes the alert.
     */
    public final void showErrorDialog(final int statusCode, String message) {
        AlertDialog.Builder errorDialog = new AlertDialog.Builder(getActivity());
        errorDialog.setTitle(getResources().getString(R.string.app_name));
        errorDialog.setMessage(message);
        errorDialog.setCancelable(false);
        errorDialog.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The alert is cancelled before any navigation, so it is gone before the
                        // host activity finishes.
                        dialog.cancel();
                        if (statusCode == 403) {
                            Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
                            // Because of SINGLE_TOP, if the splash screen is already on top of the
                            // stack it is reused rather than stacked again.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                });
        errorDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
