/*
 * Shows three child screens under a tab bar inside R.id.container, starting with the emp screen
 * when the view is built. One instance of each child is created per view creation and kept in
 * public fields. MallaTabListener reads those fields to swap the container content, so tab
 * switches reuse these instances.
 */
package pe.alrelor.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import pe.alrelor.app.R;

public class MallaFragment extends Fragment {
    public View rootView;
    public TabLayout tabLayout;
    public MallaPuntosFragment puntosFragment;
    public MallaEmpFragment empFragment;
    public MallaEstadoFragment estadoFragment;

    public MallaFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.inicio_malla, container, false);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        // These three must be assigned before the listener is attached at the end, since every tab
        // selection reads them.
        puntosFragment = new MallaPuntosFragment();
        empFragment = new MallaEmpFragment();
        estadoFragment = new MallaEstadoFragment();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, empFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();

        tabLayout.addOnTabSelectedListener(new MallaTabListener(this));

        return rootView;
    }
}
