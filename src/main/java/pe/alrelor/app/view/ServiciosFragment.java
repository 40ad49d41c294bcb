/*
 * Lists the user's past services and shows the details of one on request. onCreateView builds a
 * vertical RecyclerView whose adapter shares the fragment's serviceList, shows a loading dialog
 * and starts an asynchronous request with the stored API key and user id; ServiciosCallback later
 * refills that list and closes the dialog. showServiceDetails shows an alert for a service with
 * state code 04, and otherwise a bottom sheet with the driver, vehicle, address, time and state.
 * The host activity must be PrincipalActivity, whose action bar the fragment retitles.
 */
package pe.alrelor.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import pe.alrelor.app.R;
import pe.alrelor.app.adapter.AdapterClaseServicios;
import pe.alrelor.app.model.ClaseServicio;
import pe.alrelor.app.model.ServiciosResponse;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.utils.DialogUtils;
import pe.alrelor.app.utils.Utility;

import retrofit2.Call;

public class ServiciosFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * The adapter keeps a reference to this same list, so after onCreateView it must be changed in
     * place, never reassigned.
     */
    public ArrayList serviceList;
    public AdapterClaseServicios adapter;
    public View rootView;

    public ServiciosFragment() {
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflar el diseño para este fragmento
        rootView = inflater.inflate(R.layout.servicios_fragment, container, false);

        // The cast requires the host activity to be PrincipalActivity.
        PrincipalActivity parent = (PrincipalActivity)getActivity();
        // configurar la barra superior
        parent. getSupportActionBar().setTitle("Servicios Realizados");

        recyclerView = rootView.findViewById(R.id.contenedor_viajes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that item changes do not change its own size, so it
        // can skip re-measuring itself. The view cache keeps up to 20 off-screen item views that
        // can be reused without rebinding.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        serviceList = new ArrayList<ClaseServicio>();

        adapter = new AdapterClaseServicios();
        // The adapter gets the list itself, not a copy, which is how ServiciosCallback's refill
        // reaches it. adapter.fragment gives the adapter a reference back to this fragment.
        adapter.items = serviceList;
        adapter.fragment = this;

        recyclerView.setAdapter(adapter);

        SharedPreferences preferences = requireActivity().getSharedPreferences("SESSION", Context.MODE_PRIVATE);
        String USERID = preferences.getString("USERID", "");

        // The dialog stays up until ServiciosCallback dismisses it, whatever the outcome.
        DialogUtils.showLoadingDialog(getContext(), "Cargando servicios...");

        String ApiToken = requireActivity().getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE).getString("API_KEY", "");
        // enqueue sends the request asynchronously, so the view is returned before
        // ServiciosCallback fills the list.
        Call<ServiciosResponse> servicios = SupervApiAdapter.getAdminApiService().getServices(ApiToken, USERID);
        servicios.enqueue(new ServiciosCallback(this));

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public final void showServiceDetails(ClaseServicio servicio){
        // State code 04 marks a cancelled service, which gets an alert instead of the details
        // sheet.
        if (servicio.getEstado().equals("04")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage("El Servicio seleccionado se encuentra Cancelado.")
                    .setTitle(getResources().getString(R.string.app_name));

            // Back presses and outside taps do not close the alert; only the ACEPTAR button does.
            builder.setCancelable(false);

            builder.setPositiveButton("ACEPTAR", new DialogOkListener());

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        else {
            Context c = rootView.getContext();
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(c, R.style.BottomSheetTheme);
            View bottomSheetView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.dialog_info_viaje,
                    (LinearLayout) rootView.findViewById(R.id.linearLayoutContainer));

            ImageView idfoto = bottomSheetView.findViewById(R.id.idfoto);
            TextView driverNameView = bottomSheetView.findViewById(R.id.conductor);
            TextView plateView = bottomSheetView.findViewById(R.id.placa);
            TextView carModelView = bottomSheetView.findViewById(R.id.marcaModelo);
            TextView colorView = bottomSheetView.findViewById(R.id.color);
            TextView mobileView = bottomSheetView.findViewById(R.id.movil);
            TextView direccion = bottomSheetView.findViewById(R.id.direccion);
            TextView hora = bottomSheetView.findViewById(R.id.hora);
            TextView estado = bottomSheetView.findViewById(R.id.estado);

            Glide
                    .with(rootView.getContext())
                    .load(servicio.getFoto())
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(idfoto);

            // Brand and model are joined with a single space, as on the tracking screen.
            String MODELO = servicio.getMarca() + " " + servicio.getModelo();

            driverNameView.setText(servicio.getConductor());
            plateView.setText(servicio.getPlaca());
            carModelView.setText(MODELO);
            colorView.setText(servicio.getColor());
            mobileView.setText(servicio.getMovil());
            direccion.setText(servicio.getDireccion());
            hora.setText(servicio.getHora());
            // The state is shown as the name Utility.getStateName returns, not as the raw code.
            estado.setText(Utility.getStateName(servicio.getEstado()));

            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetDialog.show();
        }
    }

}
