package pe.alrelor.app.view;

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
import pe.alrelor.app.adapter.AdapterMallaEmpresas;
import pe.alrelor.app.model.ClaseMallaEmp;

/**
 * Empresas de la billetera de puntos; la lista llega con el token de Firebase (CallbackDispatcher,
 * código 0) y MallaEmpCallback.
 */
public class MallaEmpFragment extends Fragment {
    /**
     * Final and shared with adapter.items, so callbacks change it in place and never replace it.
     */
    public final ArrayList<ClaseMallaEmp> empresas = new ArrayList<>();
    public AdapterMallaEmpresas adapter;

    public MallaEmpFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inicio_malla_empresas, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewEmpresas);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AdapterMallaEmpresas();
        // The adapter gets the same list object, not a copy.
        adapter.items = empresas;
        adapter.fragment = this;
        recyclerView.setAdapter(adapter);

        // Needs a signed-in user, as getCurrentUser() is null otherwise. forceRefresh true asks
        // the server for a new token instead of using a cached one.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new CallbackDispatcher(this, 0));
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // De vuelta de MallaUsarPuntosActivity las filas se pueden tocar otra vez
        AdapterMallaEmpresas.clickEnabled = true;
    }
}
