/*
 * Lets the user enter an address in one of two fragments and submit it as a service request, then
 * confirm it through a dialog. onCreate puts the standard fragment in the container and collapses
 * the tab strip to zero height. It then asks the admin service for the companies linked to the
 * stored user id, and shows the tabs again only when that count is above zero. Switching tabs
 * swaps the fragment and records the choice in selectedTab and in the static
 * Direccion.tipoServicio. The confirm menu item reads the current fragment's fields, shows a
 * readable address for confirmation, and on acceptance fills the static Pedido fields, URL-encodes
 * the inputs and enqueues either insertService or requestCompanyService. State is shared through
 * the "SESSION" and "PARAMETROS" preferences and through static fields of Direccion, Pedido, the
 * fragments and SupervApiAdapter.
 */
package pe.alrelor.app.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pe.alrelor.app.R;
import pe.alrelor.app.model.Direccion;
import pe.alrelor.app.model.EmpresasResponse;
import pe.alrelor.app.model.InsertaServicioBody;
import pe.alrelor.app.model.InsertaServicioEmpBody;
import pe.alrelor.app.model.Pedido;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.network.SupervApiService;
import pe.alrelor.app.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("ALL")
public class EdicionActivity extends AppCompatActivity {

    /**
     * Starts hidden and collapsed; it becomes visible only after the company lookup in onCreate
     * reports at least one company.
     */
    public TabLayout tabLayout;
    /**
     * Holds the tab strip's layout height as read before it is set to 0, so the lookup callback
     * can restore it; reading it after the collapse would restore 0.
     */
    public int tabHeight;

    /**
     * Mirrors the tab position (0 standard, 1 company); onOptionsItemSelected uses it to pick
     * which fragment class to cast the container's fragment to, so it must match what the
     * container holds.
     */
    public int selectedTab = 0;

    /**
     * Both fragments are created once in onCreate and the same instances are swapped back in on
     * every tab change.
     */
    public PedidoEstandarFragment pedidoEstandarFragment;
    public PedidoEmpFragment pedidoEmpFragment;

    /**
     * Set to the last selected menu item so the dialog dismiss listeners and validation paths can
     * call setEnabled(true) on it later.
     */
    public MenuItem confirmItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edicion);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        Toolbar toolbar = findViewById(R.id.toolbar_producto);

        toolbar.setTitle(getString(R.string.text_editar_direccion));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FrameLayout pedidoContainer = findViewById(R.id.pedido_container);

        tabLayout = findViewById(R.id.tabLayout);
        tabHeight = tabLayout.getLayoutParams().height;

        pedidoEstandarFragment = new PedidoEstandarFragment();
        pedidoEmpFragment = new PedidoEmpFragment();

        // The first fragment shown is the standard one, which matches the default selectedTab of
        // 0.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.pedido_container, pedidoEstandarFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        transaction.commit();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                Fragment selectedFragment = null;

                // Each case updates the fragment, selectedTab and Direccion.tipoServicio together,
                // so the three stay consistent after any tab change.
                switch (tab.getPosition()) {
                    case 0:
                        selectedFragment = pedidoEstandarFragment;
                        selectedTab = 0;
                        Direccion.tipoServicio = 0;
                        break;
                    case 1:
                        selectedFragment = pedidoEmpFragment;
                        selectedTab = 1;
                        Direccion.tipoServicio = 1;
                        break;
                }

                // A new transaction is needed for each switch, because a committed transaction
                // can't be reused.
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.replace(R.id.pedido_container, selectedFragment);
                transaction1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction1.commit();

            }

            // Nothing runs when a tab is unselected or reselected; a reselect therefore doesn't
            // replace the fragment again.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // INVISIBLE alone would still reserve the strip's space, so the height is also set to 0 to
        // remove it from the layout until companies are found.
        tabLayout.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
        layoutParams.height = 0;
        tabLayout.setLayoutParams(layoutParams);

        // Shown during the company lookup and dismissed on every callback path: HTTP error, null
        // body, success, and failure.
        ProgressDialog dialog = ProgressDialog.show(this, "Ruta Feliz", "Cargando informacion...");

        // Both values fall back to an empty string when the key is missing, and are still sent to
        // the service as they are.
        SharedPreferences sharedPreferences = getSharedPreferences("SESSION", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("USERID","");

        SharedPreferences parametrosPreferences = getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE);
        String apiKey = parametrosPreferences.getString("API_KEY","");

        SupervApiService empService = SupervApiAdapter.getAdminApiService();
        // Runs asynchronously; Retrofit on Android delivers onResponse/onFailure on the main
        // thread, which is why the callback can touch tabLayout directly.
        empService.getCompaniesByUser(apiKey, userId).enqueue(new Callback<EmpresasResponse>() {
            @Override
            public void onResponse(Call<EmpresasResponse> call, Response<EmpresasResponse> response) {

                if (response.isSuccessful()) {

                    EmpresasResponse res = response.body();

                    if (res != null) {

                        // count arrives as a string; for example "2" shows the tabs with their
                        // saved height, and "0" leaves them collapsed so only the standard form is
                        // available.
                        if (Integer.parseInt(res.getCount()) > 0) {
                            tabLayout.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
                            layoutParams.height = tabHeight;
                            tabLayout.setLayoutParams(layoutParams);
                        }

                        dialog.dismiss();

                    } else {
                       dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<EmpresasResponse> call, Throwable t) {
              dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edicion, menu);

        // The null check covers a menu resource without the confirm item; when present, its whole
        // title is recoloured orange by a span covering index 0 to its length.
        MenuItem item = menu.findItem(R.id.action_confirmar_ubicacion);
        if (item != null) {
            SpannableString s = new SpannableString(item.getTitle());
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA500")), 0, s.length(), 0);
            item.setTitle(s);
        }

        // Returning true makes the inflated menu visible.
        return true;
    }



    @Override
    public void onDestroy() {
       // Clears the non-principal addresses kept in the static Direccion state before the activity
       // is torn down.
       Direccion.cleanNoPrincipales();
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable alert whose only button simply closes it; used for the validation
     * messages.
     */
    public void showMessage (String message) {
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
        dlgAlert.setMessage(message)
                .setTitle(getResources().getString(R.string.app_displayname));
        dlgAlert.setCancelable(false);
        dlgAlert.setPositiveButton("ACEPTAR",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dlgAlert.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Kept so that later dismiss callbacks, which run after this method returns, can re-enable
        // the item.
        confirmItem = item;

        // Hides the soft keyboard before any dialog appears over the form.
        Utility.hideKeyboard(this);

        int id = item.getItemId();

        if (id == R.id.action_confirmar_ubicacion) {

            String message = "";

            // The cast below relies on selectedTab matching the fragment currently in
            // pedido_container.
            if (selectedTab == 0) {

                PedidoEstandarFragment currentEstandarFragment = (PedidoEstandarFragment) getSupportFragmentManager().findFragmentById(R.id.pedido_container);

                // Every field is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String cadena = currentEstandarFragment.etCalle.getText().toString().trim();
                String cadena1 = currentEstandarFragment.etZona.getText().toString().trim();
                String cadena2 = currentEstandarFragment.etNumero.getText().toString().trim();
                String cadena3 = currentEstandarFragment.etBlock.getText().toString().trim();
                String cadena4 = currentEstandarFragment.etDpto.getText().toString().trim();
                String cadena5 = currentEstandarFragment.etReferencia.getText().toString().trim();

                String calle = "";
                String zona = "";
                String numero = "";
                String block = "";
                String dpto = "";
                String referencia = "";
                String direccion = "";

                if (cadena.length() > 0) {
                    calle = cadena;
                }

                if (cadena1.length() > 0) { zona = cadena1; }

                if (cadena2.length() > 0) { numero = cadena2; }

                if (cadena3.length() > 0) { block = cadena3; }

                if (cadena4.length() > 0) { dpto = cadena4; }

                if (cadena5.length() > 0) { referencia = cadena5; }

                // Builds the confirmation text in this order: calle, numero, "DPTO." dpto, "BLOCK"
                // block, zona, "REF." referencia. A label is dropped when nothing comes before it.
                // For example, calle "Av. Sol", numero "123", block "B", zona "Miraflores" gives
                // "Av. Sol 123 BLOCK B Miraflores", while dpto "5" alone gives "5".
                if (calle.length() > 0) {
                    direccion = calle;
                }

                if (numero.length() > 0) {
                    if (direccion.length() > 0) {
                        direccion = direccion + " " + numero;
                    } else {
                        direccion = direccion + numero;
                    }
                }

                if (dpto.length() > 0) {
                    if (direccion.length() > 0) {
                        direccion = direccion + " DPTO. " + dpto;
                    } else {
                        direccion = direccion + dpto;
                    }
                }

                if (block.length() > 0) {
                    if (direccion.length() > 0) {
                        direccion = direccion + " BLOCK " + block;
                    } else {
                        direccion = direccion + block;
                    }
                }

                if (zona.length() > 0) {
                    if (direccion.length() > 0) {
                        direccion = direccion + " " + zona;
                    } else {
                        direccion = direccion + zona;
                    }
                }

                if (referencia.length() > 0) {
                    if (direccion.length() > 0) {
                        direccion = direccion + " REF. " + referencia;
                    } else {
                        direccion = direccion + referencia;
                    }
                }

                // Both calle and zona are required; a missing calle reports the address message,
                // and a missing zona reports the zone message, each re-enabling the item.
                if (currentEstandarFragment.etCalle.getText().toString().trim().length() > 0) {
                    if (currentEstandarFragment.etZona.getText().toString().trim().length() > 0) {

                        // A final copy is needed because the anonymous click listener captures it.
                        final PedidoEstandarFragment finalPedidoEstandarFragment = currentEstandarFragment;

                        message = getResources().getString(R.string.text_confirma) + " " + direccion + "?";

                        // Not cancelable, so only the two buttons can close it, and both end in
                        // the dismiss listener.
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);

                        dlgAlert.setTitle(getResources().getString(R.string.app_displayname));
                        dlgAlert.setMessage(message);
                        dlgAlert.setCancelable(false);
                        dlgAlert.setPositiveButton(getResources().getString(R.string.text_acepta),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which) {


                                        // The fields are read again from the fragment at click
                                        // time instead of reusing the values that built the
                                        // confirmation text.
                                        SharedPreferences sharedPreferences = finalPedidoEstandarFragment.requireActivity().getSharedPreferences("SESSION", Context.MODE_PRIVATE);
                                        String userId = sharedPreferences.getString("USERID","");

                                        String cadena = finalPedidoEstandarFragment.etCalle.getText().toString().trim();
                                        String cadena1 = finalPedidoEstandarFragment.etZona.getText().toString().trim();
                                        String cadena2 = finalPedidoEstandarFragment.etNumero.getText().toString().trim();
                                        String cadena3 = finalPedidoEstandarFragment.etBlock.getText().toString().trim();
                                        String cadena4 = finalPedidoEstandarFragment.etDpto.getText().toString().trim();
                                        String cadena5 = finalPedidoEstandarFragment.etReferencia.getText().toString().trim();

                                        // Coordinates and the save and call flags come from the
                                        // static Direccion state, not from the form.
                                        Double latitud = Direccion.getLatitud();
                                        Double longitud = Direccion.getLongitud();
                                        String guardar = Direccion.getGuardarDireccion();
                                        String llamada = Direccion.getAutorizarLlamada();

                                        int versionSdk = Build.VERSION.SDK_INT;

                                        // The order timestamp uses "dd/MM/yyyy HH:mm" in the
                                        // device's default locale and current time.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                                        Date date = new Date();
                                        String dateNow = sdf.format(date);

                                        // Stays empty if the package lookup throws; the request is
                                        // still sent with that empty value.
                                        String appVersionName = "";

                                        try {
                                            PackageInfo pInfo = finalPedidoEstandarFragment.getActivity().getPackageManager().getPackageInfo(finalPedidoEstandarFragment.getActivity().getPackageName(), 0);
                                            appVersionName = pInfo.versionName;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                        // The stored address differs from the confirmation text:
                                        // block has no "BLOCK" label and referencia is left out.
                                        // For example, "Av. Sol", "123", block "B", zona
                                        // "Miraflores" gives "Av. Sol 123 B Miraflores".
                                        String nuevacadena = "";
                                        if (!cadena.isEmpty()) {
                                            nuevacadena = cadena;
                                        }

                                        if (!cadena2.isEmpty()) {
                                            nuevacadena = nuevacadena + " " + cadena2;
                                        }

                                        if (!cadena4.isEmpty()) {
                                            nuevacadena = nuevacadena + " DPTO. " + cadena4;
                                        }

                                        if (!cadena3.isEmpty()) {
                                            nuevacadena = nuevacadena + " " + cadena3;
                                        }

                                        if (!cadena1.isEmpty()) {
                                            nuevacadena = nuevacadena + " " + cadena1;
                                        }

                                        // Pedido is filled before the encoding below, so its
                                        // static fields keep readable, unencoded text.
                                        Pedido.fecha_pedido = dateNow;
                                        Pedido.direccion = nuevacadena;
                                        Pedido.referencia = cadena5;
                                        Pedido.idcliente = userId;
                                        Pedido.latitud = latitud;
                                        Pedido.longitud = longitud;

                                        try {

                                            // Each empty field is sent as the literal "undefine";
                                            // any other value is URL-encoded as UTF-8, so "Av.
                                            // Sol" becomes "Av.+Sol".
                                            if (cadena.equals("")) {
                                                cadena = "undefine";
                                            } else {
                                                cadena = URLEncoder.encode(cadena, "utf-8");
                                            }

                                            if (cadena1.equals("")) {
                                                cadena1 = "undefine";
                                            } else {
                                                cadena1 = URLEncoder.encode(cadena1, "utf-8");
                                            }

                                            if (cadena2.equals("")) {
                                                cadena2 = "undefine";
                                            } else {
                                                cadena2 = URLEncoder.encode(cadena2, "utf-8");
                                            }

                                            if (cadena3.equals("")) {
                                                cadena3 = "undefine";
                                            } else {
                                                cadena3 = URLEncoder.encode(cadena3, "utf-8");
                                            }

                                            if (cadena4.equals("")) {
                                                cadena4 = "undefine";
                                            } else {
                                                cadena4 = URLEncoder.encode(cadena4, "utf-8");
                                            }

                                            if (cadena5.equals("")) {
                                                cadena5 = "undefine";
                                            } else {
                                                cadena5 = URLEncoder.encode(cadena5, "utf-8");
                                            }

                                            if (nuevacadena.equals("")) {
                                                nuevacadena = "undefine";
                                            } else {
                                                nuevacadena = URLEncoder.encode(nuevacadena, "utf-8");
                                            }

                                            // The call suffix is appended after encoding, so its
                                            // dashes are sent as they are; with the flag "Y", an
                                            // empty referencia is sent as "undefine-" plus llamada
                                            // plus "-".
                                            if (Direccion.autorizarLlamada.equals("Y")) {
                                                cadena5 = cadena5 + "-" + llamada + "-";
                                            }

                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                        // Held in a static field of the fragment class rather than
                                        // a local, so code outside this listener can close it when
                                        // the request finishes.
                                        PedidoEstandarFragment.progressDialog = ProgressDialog.show(finalPedidoEstandarFragment.getActivity(), "Ruta Feliz", "Solicitado Servicio...");

                                        SharedPreferences parametrosPreferences = finalPedidoEstandarFragment.getActivity().getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE);
                                        String apiKey = parametrosPreferences.getString("API_KEY","");

                                        // Uses the user API service, unlike the admin service used
                                        // for the company lookup in onCreate.
                                        SupervApiService userService = SupervApiAdapter.getUserApiService();

                                        // The argument order matters: full address, zona, calle,
                                        // numero, block, dpto, referencia, coordinates, save flag,
                                        // SDK level, app version, device type.
                                        InsertaServicioBody body = new InsertaServicioBody(
                                                userId,
                                                nuevacadena,
                                                cadena1,
                                                cadena,
                                                cadena2,
                                                cadena3,
                                                cadena4,
                                                cadena5,
                                                latitud,
                                                longitud,
                                                guardar,
                                                versionSdk,
                                                appVersionName,
                                                Direccion.getTipoMovil());

                                        // The callback receives the fragment so it can react in
                                        // that fragment's context once the request completes.
                                        userService.insertService(apiKey, body).enqueue(new InsertaServicioCallback(finalPedidoEstandarFragment));

                                        // cancel() also dismisses the dialog, which fires the
                                        // dismiss listener and re-enables the confirm item.
                                        dialog.cancel();
                                    }
                                });

                        dlgAlert.setNegativeButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        // Runs after either button, so the confirm item becomes usable again
                        // whichever way the dialog closes.
                        dlgAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                confirmItem.setEnabled(true);
                            }
                        });


                        AlertDialog alertDialog = dlgAlert.create();
                        alertDialog.show();


                    } else {
                        showMessage("Ingrese una Zona o Urbanización");
                        confirmItem.setEnabled(true);
                    }

                } else {
                    showMessage("Ingrese una dirección");
                    confirmItem.setEnabled(true);
                }

            } else {
                // The company branch: only calle is required, and the request goes to a separately
                // built service.
                if (selectedTab == 1) {
                    PedidoEmpFragment currentEmpFragment = (PedidoEmpFragment) getSupportFragmentManager().findFragmentById(R.id.pedido_container);

                    String cadena = currentEmpFragment.etCalle.getText().toString().trim();
                    String cadena1 = currentEmpFragment.etZona.getText().toString().trim();
                    String cadena2 = currentEmpFragment.etReferencia.getText().toString().trim();

                    String calle = "";
                    String zona = "";
                    String referencia = "";
                    String direccion = "";

                    if (cadena.length() > 0) {
                        calle = cadena;
                    }

                    if (cadena1.length() > 0) {
                        zona = cadena1;
                    }

                    if (cadena2.length() > 0) {
                        referencia = cadena2;
                    }

                    // The confirmation text here is calle, zona, then "REF." referencia, with the
                    // same rule of dropping the label when nothing comes before it.
                    if (calle.length() > 0) {
                        direccion = calle;
                    }

                    if (zona.length() > 0) {
                        if (direccion.length() > 0) {
                            direccion = direccion + " " + zona;
                        } else {
                            direccion = direccion + zona;
                        }
                    }

                    if (referencia.length() > 0) {
                        if (direccion.length() > 0) {
                            direccion = direccion + " REF. " + referencia;
                        } else {
                            direccion = direccion + referencia;
                        }
                    }

                    // Unlike the standard branch, zona is optional here.
                    if (currentEmpFragment.etCalle.getText().length() > 0) {

                        final PedidoEmpFragment finalPedidoEmpFragment = currentEmpFragment;

                        message = getResources().getString(R.string.text_confirma) + " " + direccion + "?";

                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert);

                        dlgAlert.setTitle(getResources().getString(R.string.app_displayname));
                        dlgAlert.setMessage(message);
                        dlgAlert.setCancelable(false);
                        dlgAlert.setPositiveButton(getResources().getString(R.string.text_acepta),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Name, surname and phone fall back to empty strings when
                                        // missing from the session.
                                        SharedPreferences sharedPreferences = finalPedidoEmpFragment.requireActivity().getSharedPreferences("SESSION", Context.MODE_PRIVATE);
                                        String userId = sharedPreferences.getString("USERID","");
                                        String userName = sharedPreferences.getString("USER","");
                                        String userLastname = sharedPreferences.getString("APELLIDO","");
                                        String telefono = sharedPreferences.getString("TELEFONO","");

                                        String cadena = finalPedidoEmpFragment.etCalle.getText().toString().trim();
                                        String cadena1 = finalPedidoEmpFragment.etZona.getText().toString().trim();
                                        String cadena2 = finalPedidoEmpFragment.etReferencia.getText().toString().trim();
                                        String cadena3 = finalPedidoEmpFragment.etDetalle.getText().toString().trim();
                                        String cadena4 = finalPedidoEmpFragment.etComentario.getText().toString().trim();

                                        Double vLatitud = Direccion.getLatitud();
                                        Double vLongitud = Direccion.getLongitud();
                                        // The hourly flag is read from Direccion and passed as an
                                        // int into the request body.
                                        int vPorHoras = Direccion.getPorhoras();

                                        // Joined with a single space, so an empty surname leaves a
                                        // trailing space that the trim at the body call removes
                                        // only before encoding changes it.
                                        userName = userName + " " + userLastname;


                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                                        Date date = new Date();
                                        String dateNow = sdf.format(date);
                                        String appVersionName = "";

                                        try {
                                            PackageInfo pInfo = finalPedidoEmpFragment.requireActivity().getPackageManager().getPackageInfo(finalPedidoEmpFragment.getActivity().getPackageName(), 0);
                                            appVersionName = pInfo.versionName;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                        // zona and referencia are appended together only when zona
                                        // is set, so referencia is left out otherwise. For
                                        // example, "Jr. Lima 45", "Centro" and "frente al parque"
                                        // give "Jr. Lima 45 Centro frente al parque".
                                        String auxcadena = "";
                                        if (!cadena.isEmpty()) {
                                            auxcadena = cadena;
                                        }

                                        if (!cadena1.isEmpty()) {
                                            auxcadena = auxcadena + " " + cadena1 + " " + cadena2;
                                        }

                                        // As in the standard branch, Pedido gets the readable
                                        // values before encoding.
                                        Pedido.fecha_pedido = dateNow;
                                        Pedido.direccion = auxcadena;
                                        Pedido.referencia = cadena2;
                                        Pedido.idcliente = userId;
                                        Pedido.latitud = vLatitud;
                                        Pedido.longitud = vLongitud;

                                        // Unlike the standard branch, empty fields stay empty
                                        // instead of becoming "undefine".
                                        try {
                                            userName = URLEncoder.encode(userName, "utf-8");
                                            URLEncoder.encode(cadena, "utf-8");
                                            cadena1 = URLEncoder.encode(cadena1, "utf-8");
                                            cadena2 = URLEncoder.encode(cadena2, "utf-8");
                                            cadena3 = URLEncoder.encode(cadena3, "utf-8");
                                            cadena4 = URLEncoder.encode(cadena4, "utf-8");
                                            auxcadena = URLEncoder.encode(auxcadena, "utf-8");

                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                        // Both selections are dereferenced directly, so a company
                                        // and a cost centre must already be chosen in the
                                        // fragment.
                                        String clientecliwebuser = finalPedidoEmpFragment.empresaSeleccionada.idcliente_webusuario;
                                        String centrocostos = finalPedidoEmpFragment.centroCostosSeleccionado.idcentrocostos;
                                        // distrito is the already encoded zona.
                                        String distrito = cadena1;

                                        // These request fields are sent with fixed values; only
                                        // paquete comes from the chosen company's service mode.
                                        String tarifa = "0";

                                        String autoriza = "0";

                                        String textObservacion = "0";
                                        String placamovil = "0";
                                        String paquete = finalPedidoEmpFragment.empresaSeleccionada.getModoservicio();
                                        String tipo = "A";

                                        PedidoEmpFragment.progressDialog = ProgressDialog.show(finalPedidoEmpFragment.getActivity(), "Ruta Feliz", "Solicitado Servicio...");

                                        SharedPreferences parametrosPreferences = finalPedidoEmpFragment.getActivity().getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE);
                                        String apiKey = parametrosPreferences.getString("API_KEY","");

                                        // The code sent is the user id followed by an underscore,
                                        // for example "17" becomes "17_".
                                        String cod = userId + "_";

                                        InsertaServicioEmpBody body = new InsertaServicioEmpBody(
                                                cod,
                                                clientecliwebuser,
                                                centrocostos,
                                                "EAP",
                                                userName.trim(),
                                                cadena2.trim(),
                                                cadena3,
                                                cadena4,
                                                telefono,
                                                auxcadena.trim(),
                                                distrito.trim(),
                                                String.valueOf(vLatitud),
                                                String.valueOf(vLongitud),
                                                tarifa,
                                                vPorHoras,
                                                autoriza,
                                                textObservacion,
                                                placamovil,
                                                paquete,
                                                tipo);

                                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                                        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

                                        // Read and connect timeouts of 60 seconds apply only to
                                        // the service built on the first submission.
                                        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                                                .readTimeout(60, TimeUnit.SECONDS)
                                                .connectTimeout(60, TimeUnit.SECONDS);

                                        Retrofit retrofit = null;

                                        // The service is created lazily and cached in a static
                                        // field of SupervApiAdapter, so later submissions reuse
                                        // the first one.
                                        if (SupervApiAdapter.fallbackApiService == null) {
                                            retrofit = new Retrofit.Builder()
                                                    .baseUrl(SupervApiAdapter.baseUrl("https://ruta-feliz.example/empresarial/"))
                                                    .addConverterFactory(GsonConverterFactory.create()) //Deserialiced using Gson
                                                    .client(new OkHttpClient(httpClient))
                                                    .build();

                                            SupervApiAdapter.fallbackApiService = retrofit.create(SupervApiService.class);
                                        }

                                        // Unlike insertService, this call passes no API key; the
                                        // callback gets the fragment as in the standard branch.
                                        SupervApiAdapter.fallbackApiService.requestCompanyService(body).enqueue(new InsertaServicioEmpCallback(finalPedidoEmpFragment));

                                        dialog.cancel();
                                    }
                                });

                        dlgAlert.setNegativeButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        dlgAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                confirmItem.setEnabled(true);
                            }
                        });


                        AlertDialog alertDialog = dlgAlert.create();
                        alertDialog.show();

                    } else {
                        showMessage("Ingrese una dirección");
                    }
                }
            }

            // Returning true marks the confirm action as handled; any other item is passed on to
            // the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
