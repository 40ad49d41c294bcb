/*
 * Builds the company order form and prefills its address fields from Direccion. The user's
 * companies are fetched when the view is created, and picking a company fetches its cost centers
 * into a second spinner. Each spinner's adapter wraps the same list its callback fills, so
 * clearing or adding items followed by notifyDataSetChanged is what updates the screen. For the
 * same reason, positions from selection events index those lists directly. The chosen company and
 * cost center are kept in fields, while the per-hour switch writes straight to Direccion. The
 * static progress dialog is separate from the local loading dialogs that each request opens and
 * closes.
 */
package pe.alrelor.app.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import pe.alrelor.app.R;
import pe.alrelor.app.model.CentroCostos;
import pe.alrelor.app.model.CentroCostosResponse;
import pe.alrelor.app.model.Direccion;
import pe.alrelor.app.model.Empresa;
import pe.alrelor.app.model.EmpresasResponse;
import pe.alrelor.app.network.SupervApiAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PedidoEmpFragment extends Fragment {

    /**
     * Static so the submit callback can reach it through the class; it is not assigned in this
     * class, so whatever queues the service request must set it first.
     */
    public static ProgressDialog progressDialog;
    public ArrayAdapter adapterEmpresas;
    public Spinner spinnerEmpresas;
    /**
     * Raw list of Empresa objects backing adapterEmpresas; the spinner shows each item's
     * toString().
     */
    public final ArrayList empresas = new ArrayList<>();
    public ArrayAdapter adapterCentrosCostos;
    public Spinner spinnerCentrosCostos;
    /**
     * Set on each company selection and read by that company's cost-center request.
     */
    public Empresa empresaSeleccionada;
    /**
     * Set to the first cost center after each load that returns items, then follows the user's
     * picks.
     */
    public CentroCostos centroCostosSeleccionado;
    public final ArrayList centrosCostos = new ArrayList<>();

    public Switch switchPorHoras;
    public EditText etCalle, etZona, etReferencia, etNumero, etDpto, etDetalle, etComentario;

    public PedidoEmpFragment() {
        // Requires empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pedido_emp_form_fragment, container, false);

        switchPorHoras = rootView.findViewById(R.id.switch_por_horas);

        etCalle = rootView.findViewById(R.id.et_calle);
        etZona = rootView.findViewById(R.id.et_zona);
        etReferencia = rootView.findViewById(R.id.et_referencia);
        etNumero = rootView.findViewById(R.id.et_numero);
        etDpto = rootView.findViewById(R.id.et_dpto);
        etDetalle = rootView.findViewById(R.id.et_detalle);
        etComentario = rootView.findViewById(R.id.et_comentario);

        etCalle.setText(Direccion.calle);
        etZona.setText(Direccion.zona);
        etReferencia.setText(Direccion.referencia);

        spinnerEmpresas = rootView.findViewById(R.id.spn_empresas);
        // The adapter is created while the list is still empty; the companies callback fills the
        // list later.
        adapterEmpresas =  new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, empresas);
        spinnerEmpresas.setAdapter(adapterEmpresas);
        spinnerEmpresas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions match empresas because the adapter shows that same list.
                empresaSeleccionada = (Empresa) empresas.get(position);

                // Each selection opens its own loading dialog, held final so the callback below
                // closes that one.
                final ProgressDialog dialog = ProgressDialog.show(getContext(), "Taxi Sonrisas", "Cargando informacion...");
                String userId = requireActivity().getSharedPreferences("SESSION", Context.MODE_PRIVATE).getString("USERID", "");
                String apikey = requireActivity().getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE).getString("API_KEY", "");

                // The request is keyed by the picked company's idcliente_web and
                // idcliente_webusuario together with the stored API key.
                Call<CentroCostosResponse> call = SupervApiAdapter.getAdminApiService().getCostCentersByUser(apikey, empresaSeleccionada.idcliente_web, empresaSeleccionada.idcliente_webusuario);
                call.enqueue(new Callback<CentroCostosResponse>() {
                    @Override
                    public void onResponse(Call<CentroCostosResponse> call, Response<CentroCostosResponse> response) {

                        if (response.isSuccessful()) {

                            if (response.body() != null) {

                                // Cleared only when a body arrives, so a failed call keeps the
                                // previous company's cost centers. The adapter is told at once,
                                // so a zero count empties the spinner too.
                                centrosCostos.clear();
                                adapterCentrosCostos.notifyDataSetChanged();

                                // The count arrives as a string. Example: "3" adds centers 0 to 2
                                // from the returned list and selects the first; "0" leaves the
                                // spinner empty. The list must hold at least count items, and a
                                // count that is not a decimal integer makes parseInt throw.
                                int numResults = Integer.parseInt(response.body().getCount());
                                if (numResults > 0) {
                                    for (int i = 0; i < numResults; i++ ) {
                                        CentroCostos c = response.body().getCentrocostos().get(i);
                                        centrosCostos.add(c);

                                    }
                                    adapterCentrosCostos.notifyDataSetChanged();
                                    // The spinner keeps its position and row id, so no
                                    // selection event follows: the first cost center is taken.
                                    spinnerCentrosCostos.setSelection(0);
                                    centroCostosSeleccionado = (CentroCostos) centrosCostos.get(0);
                                }

                            }

                            // The loading dialog is closed on every outcome: with or without a
                            // body, on a non-2xx status, or on a network failure.
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<CentroCostosResponse> call, Throwable t) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // This spinner and its adapter are assigned before the companies request is queued below,
        // so the company listener and both callbacks find them set.
        spinnerCentrosCostos = rootView.findViewById(R.id.spn_centros_costo);
        adapterCentrosCostos =  new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, centrosCostos);
        spinnerCentrosCostos.setAdapter(adapterCentrosCostos);
        spinnerCentrosCostos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A pick by the user replaces the first-center default set after loading.
                centroCostosSeleccionado = (CentroCostos) centrosCostos.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        switchPorHoras.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Direccion.porhoras holds 1 for on and 0 for off; it changes only when the switch
                // is toggled, so the switch's starting state is not written here.
                if (b) {
                    // The toggle is enabled
                    Direccion.porhoras = 1;
                } else {
                    // The toggle is disabled
                    Direccion.porhoras = 0;
                }
            }
        });

        // The companies load starts on every view creation and shows its own loading dialog.
        final ProgressDialog dialog = ProgressDialog.show(getContext(), "Taxi Sonrisas", "Cargando informacion...");
        String userId = requireActivity().getSharedPreferences("SESSION", Context.MODE_PRIVATE).getString("USERID", "");
        String apikey = requireActivity().getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE).getString("API_KEY", "");

        // Companies are requested for the USERID stored in the SESSION preferences.
        Call<EmpresasResponse> call = SupervApiAdapter.getAdminApiService().getCompaniesByUser(apikey, userId);
        call.enqueue(new Callback<EmpresasResponse>() {
            @Override
            public void onResponse(Call<EmpresasResponse> call, Response<EmpresasResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        // Both lists are cleared together so a cost center from a former company
                        // cannot outlive it; the cost center spinner is told at once.
                        empresas.clear();
                        centrosCostos.clear();
                        adapterCentrosCostos.notifyDataSetChanged();

                        // The count is handled as for cost centers: for example, "2" adds
                        // companies 0 and 1.
                        int numResults = Integer.parseInt(response.body().getCount());
                        if (numResults > 0) {
                            for (int i = 0; i < numResults; i++ ) {
                                Empresa e = response.body().getEmpresas().get(i);
                                empresas.add(e);

                            }
                            adapterEmpresas.notifyDataSetChanged();
                        }

                    }

                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<EmpresasResponse> call, Throwable t) {
                dialog.dismiss();
            }
        });

        return rootView;
    }

}
