/*
 * Shows the user's points transfers in a list. The view is built first, with an empty list bound
 * to the adapter. A fresh Firebase ID token is then requested and used to fetch the wallet status
 * for the stored USERID. Each returned entry is copied into a ClaseMallaEstado, with both points
 * fields parsed to int, and the adapter redraws. A failed token request or a failed call leaves
 * the list as it was, with no message.
 */
package pe.alrelor.app.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

import pe.alrelor.app.R;
import pe.alrelor.app.adapter.AdapterMallaEstados;
import pe.alrelor.app.model.ClaseMallaEstado;
import pe.alrelor.app.model.EstadoBilletera;
import pe.alrelor.app.model.EstadoBilleteraResponse;
import pe.alrelor.app.network.SupervApiAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Transferencias de puntos del usuario (getWalletStatus con el token de Firebase).
 */
public class MallaEstadoFragment extends Fragment {
    public final ArrayList<ClaseMallaEstado> estados = new ArrayList<>();
    public AdapterMallaEstados adapter;

    public MallaEstadoFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inicio_malla_estados, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewEstados);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AdapterMallaEstados();
        // The adapter shares this list object, so later clear and add calls show up after
        // notifyDataSetChanged.
        adapter.items = estados;
        recyclerView.setAdapter(adapter);

        // Read once when the view is created; without a stored USERID an empty id is sent.
        String idUsuario = requireActivity().getSharedPreferences("SESSION", Context.MODE_PRIVATE).getString("USERID", "");
        // getIdToken(true) forces a token refresh instead of reusing a cached one, and the
        // listener runs only after that task completes.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                String token = task.getResult().getToken();
                SupervApiAdapter.getUserApiService().getWalletStatus(token, idUsuario).enqueue(new Callback<EstadoBilleteraResponse>() {
                    @Override
                    public void onResponse(Call<EstadoBilleteraResponse> call, Response<EstadoBilleteraResponse> response) {
                        if (response.isSuccessful()) {
                            // Clearing first makes a repeated load replace the rows instead of
                            // appending to them.
                            estados.clear();
                            for (EstadoBilletera e : response.body().getEstados()) {
                                ClaseMallaEstado estado = new ClaseMallaEstado();
                                estado.setNombrecliente(e.getNombre());
                                estado.setFechaenvio(e.getFechaEnvio());
                                estado.setEstado(e.getEstado());
                                estado.setIdcliente(e.getIdcliente());
                                estado.setIdcliente_web(e.getIdclienteWeb());
                                estado.setIdcliente_webusuario(e.getIdclienteWebusuario());
                                // The points arrive as text, so "30" becomes the int 30;
                                // Integer.parseInt throws NumberFormatException on non-numeric
                                // text.
                                estado.setPtos_app(Integer.parseInt(e.getPtosApp()));
                                estado.setPtos_emp(Integer.parseInt(e.getPtosEmp()));
                                estados.add(estado);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Network failures are ignored, so the list keeps whatever it showed before.
                    @Override
                    public void onFailure(Call<EstadoBilleteraResponse> call, Throwable t) {

                    }
                });
            }
        });
        return rootView;
    }
}
