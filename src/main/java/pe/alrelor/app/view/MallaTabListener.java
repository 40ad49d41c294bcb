/*
 * Swaps the child shown in MallaFragment's container whenever a tab is selected. Positions 0, 1
 * and 2 map to the host's emp, puntos and estado fragments. Reselecting or unselecting a tab does
 * nothing.
 */
package pe.alrelor.app.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import pe.alrelor.app.R;

class MallaTabListener implements TabLayout.OnTabSelectedListener {
    public final MallaFragment host;

    public MallaTabListener(MallaFragment fragment) {
        host = fragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        Fragment fragment = null;
        // getPosition() gives the position of the selected tab
        switch (tab.getPosition()) {
            default: {
                break;
            }
            case 2:
                fragment = host.estadoFragment;
                break;
            case 1:
                fragment = host.puntosFragment;
                break;
            case 0:
                fragment = host.empFragment;
        }
        // The instances come from the host, so selecting position 1 reuses host.puntosFragment,
        // which builds its view again and resends both of its requests.
        FragmentTransaction transaction = host.getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
