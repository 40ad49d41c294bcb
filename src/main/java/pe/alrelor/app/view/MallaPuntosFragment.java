/*
 * Builds the points screen, binds a list to its RecyclerView and sends two asynchronous requests
 * keyed by the stored user id. MallaPuntosCallback refills puntosList and refreshes the adapter,
 * while MallaMovimientosCallback fills the five text views. Both callbacks write straight into
 * this fragment's public fields, so every field must be assigned before the requests are enqueued.
 * Only the movement request is covered by the loading dialog.
 */
package pe.alrelor.app.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pe.alrelor.app.R;
import pe.alrelor.app.adapter.AdapterMallaPuntos;
import pe.alrelor.app.model.ClaseMallaPuntos;
import pe.alrelor.app.model.MovimientoResponse;
import pe.alrelor.app.model.PuntosResponse;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.utils.DialogUtils;

import retrofit2.Call;

public class MallaPuntosFragment extends Fragment {
    public View rootView;
    public TextView lastPointsText, usedText, availableText, earnedText, detailText;
    public RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter as its items, so callbacks clear and refill it
     * in place and then call notifyDataSetChanged.
     */
    public ArrayList puntosList;
    public AdapterMallaPuntos adapter;

    public MallaPuntosFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.inicio_malla_puntos, container, false);
        lastPointsText = rootView.findViewById(R.id.last_points);
        usedText = rootView.findViewById(R.id.used);
        availableText = rootView.findViewById(R.id.available);
        earnedText = rootView.findViewById(R.id.earned);
        detailText = rootView.findViewById(R.id.detail);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Vertical orientation (the default)
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // RecyclerView Performance
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        puntosList = new ArrayList<ClaseMallaPuntos>();
        adapter = new AdapterMallaPuntos();
        // The adapter shares this list instead of copying it, so replacing puntosList with a new
        // object would stop updates from reaching the screen.
        adapter.items = puntosList;
        recyclerView.setAdapter(adapter);

        // Falls back to an empty string when no USERID is stored, and both requests are still sent
        // with that value.
        String idUsuario = getActivity().getSharedPreferences("SESSION", Context.MODE_PRIVATE).getString("USERID", "");

        //******************* consulta puntos de usuario ****************
        Call<PuntosResponse> callConsulta = SupervApiAdapter.getAdminApiService().getPointsByUser(idUsuario);
        // enqueue returns at once, so the list stays empty until the reply arrives.
        callConsulta.enqueue(new MallaPuntosCallback(this));
        //******************* consulta ultimo movimiento **************************

        Context context = getContext();

        // Shown before the movement call; MallaMovimientosCallback dismisses it on both success
        // and failure.
        DialogUtils.showLoadingDialog(context, "Cargando último movimiento");

        Call<MovimientoResponse> callMovimiento = SupervApiAdapter.getAdminApiService().getLastMovement(idUsuario);
        callMovimiento.enqueue(new MallaMovimientosCallback(this));
        return rootView;
    }
}
