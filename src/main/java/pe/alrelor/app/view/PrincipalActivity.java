/*
 * Swaps the app's sections as fragments into one container, chosen from the options menu. On a
 * fresh start it shows the order screen. When the starting intent carries MENSAJECANCELADO "SI",
 * it also shows a cancelled-service notice.
 */
package pe.alrelor.app.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import pe.alrelor.app.R;

/**
 * Pantalla principal: aloja las secciones de la app en su contenedor (R.id.contenedor_principal,
 * que también usa DireccionUsarClickListener) y abre en el mapa de pedidos.
 */
public class PrincipalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the shown fragment itself and adding one here would replace it.
        if (savedInstanceState == null) {
            mostrar(new PedidoActivity());
        }
        // Utility.redirectOnStateChange agrega MENSAJECANCELADO "SI" cuando el servicio se canceló
        if ("SI".equals(getIntent().getStringExtra("MENSAJECANCELADO"))) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.servicio_cancelado))
                    .setPositiveButton(getString(R.string.ok), null)
                    .show();
        }
    }

    /**
     * replace drops whatever fragment is in the container, and the transaction is not added to the
     * back stack, so Back leaves the activity instead of returning to the previous section.
     */
    public final void mostrar(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor_principal, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the order and wallet items set the action bar title; the other sections keep
        // whichever title was last set.
        int id = item.getItemId();
        if (id == R.id.nav_pedido) {
            getSupportActionBar().setTitle(getString(R.string.app_name));
            mostrar(new PedidoActivity());
        } else if (id == R.id.nav_servicios) {
            mostrar(new ServiciosFragment());
        } else if (id == R.id.nav_direcciones) {
            mostrar(new DireccionesFragment());
        } else if (id == R.id.nav_perfil) {
            mostrar(new PerfilFragment());
        } else if (id == R.id.nav_malla) {
            getSupportActionBar().setTitle("Billetera de puntos");
            mostrar(new MallaFragment());
        } else if (id == R.id.nav_condiciones) {
            mostrar(new CondicionesFragment());
        } else {
            // Items not handled here go to the superclass, whose result is returned instead of
            // true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
