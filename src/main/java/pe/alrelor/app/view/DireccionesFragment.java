/*
 * Lists the signed-in user's saved addresses in a RecyclerView and deletes them on request.
 * onCreateView creates the list direcciones, hands the same instance to the adapter, reads the
 * user id and API key from SharedPreferences, and fills the list from the getAddresses call.
 * eliminarDireccion calls deleteAddress for one address and removes it from that shared list when
 * the server reports error "0". Each request shows a loading dialog first and dismisses it on
 * every callback path. Failures go through mostrarAlerta, which sends the user to
 * SplashScreenActivity when the status is 403.
 */
package pe.alrelor.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import pe.alrelor.app.R;
import pe.alrelor.app.adapter.AdapterClaseDirecciones;
import pe.alrelor.app.model.ClaseDireccion;
import pe.alrelor.app.model.ListAddressResponse;
import pe.alrelor.app.model.SimpleResponse;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DireccionesFragment extends Fragment{
    /**
     * Inflated in onCreateView and returned as the fragment's view.
     */
    public View rootView;
    /**
     * Shared by both callbacks; holds the message of the last error shown.
     */
    public String mensaje = "";
    /**
     * Read from the SESSION preferences in onCreateView, and empty if no value is stored.
     */
    public String userId;

    public RecyclerView recyclerView;
    public AdapterClaseDirecciones adapter;
    /**
     * The adapter's items field points at this same list, so additions and removals here show up
     * after notifyDataSetChanged.
     */
    public ArrayList direcciones;

    /**
     * Muestra un mensaje de error
     */
    public final void mostrarAlerta(final int requestCode, String message) {
        // The fragment is captured here because inside the listener, this refers to the anonymous
        // listener.
        final DireccionesFragment fragment = this;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getResources().getString(R.string.name_ventana));
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.name_aceptar),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        if( requestCode == 403 ){
                            Intent intent = new Intent(fragment.getActivity(), SplashScreenActivity.class);
                            // Finishing the host activity after starting the splash screen removes
                            // the address screen from the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            fragment.startActivity(intent);
                            fragment.requireActivity().finish();
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * El mensaje del servidor en el cuerpo de error; vacío si no se puede leer.
     */
    public static String mensajeDeError(Response<?> response) {
        try {
            return new Gson().fromJson(response.errorBody().charStream(), SimpleResponse.class).getMensaje();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * position is the address's index in direcciones when this is called. It is used unchanged
     * when the response arrives, so the list must not be reordered in between.
     */
    public final void eliminarDireccion(final int position, String id_direccion) {
        DialogUtils.showLoadingDialog(getContext(),"Eliminando dirección...");
        SharedPreferences parametros_prefs = requireActivity().getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE);
        // The API key is read from the PARAMETROS preferences, falls back to "" when absent, and
        // is sent with the request.
        String apikey = parametros_prefs.getString("API_KEY", "");
        Call<SimpleResponse> call = SupervApiAdapter.getUserApiService().deleteAddress(apikey,id_direccion);
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable throwable) {
                DialogUtils.dismissLoadingDialog();
                // Code 0 makes the alert only inform the user, without redirecting.
                mostrarAlerta(0, "No se pudo eliminar la dirección. Verifique su conexión a Internet.");
            }

            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                if (!response.isSuccessful()) {
                    int statusCode  = response.code();
                    // For a 403 the server's message is replaced by fixed text, and mostrarAlerta
                    // then returns the user to the splash screen.
                    if( statusCode == 403 ){
                        mensaje = "Vuelva a intentar, vamos a actualizar las credenciales.";
                    } else {
                        mensaje = mensajeDeError(response);
                    }
                    // The dialog is dismissed only after the alert has been shown.
                    mostrarAlerta(statusCode,mensaje);
                    DialogUtils.dismissLoadingDialog();
                }else {
                    DialogUtils.dismissLoadingDialog();
                    String error = response.body().getError();
                    // Only error "0" removes the row. For any other value the server's message is
                    // still shown, but the list is left as it was.
                    if( error.equals("0") ){
                        direcciones.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("Acme Rides");
                    // This local variable shadows the mensaje field. The default text is used only
                    // when the body is null.
                    String mensaje = "Dirección eliminada";
                    if ( response.body() != null )
                        mensaje = response.body().getMensaje();
                    alertDialogBuilder
                            .setMessage(mensaje)
                            .setCancelable(false)
                            .setPositiveButton("ACEPTAR",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public DireccionesFragment(){
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((PrincipalActivity)requireActivity()).getSupportActionBar().setTitle("Direcciones Guardadas");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_direcciones, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view_direcciones);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // setHasFixedSize tells the RecyclerView that item changes don't alter its own size, which
        // lets it skip relayout.
        recyclerView.setHasFixedSize(true);

        // Configura el caché de las vistas
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The list and adapter are rebuilt on every onCreateView, so each recreation of the view
        // reloads addresses from the server.
        direcciones = new ArrayList<>();
        adapter = new AdapterClaseDirecciones();
        adapter.items = direcciones;
        adapter.fragment = this;
        recyclerView.setAdapter(adapter);

        DialogUtils.showLoadingDialog(getContext(),"Cargando direcciones...");

        SharedPreferences session_prefs = requireActivity().getSharedPreferences("SESSION", Context.MODE_PRIVATE);
        userId = session_prefs.getString("USERID", "");

        SharedPreferences parametros_prefs = requireActivity().getSharedPreferences("PARAMETROS", Context.MODE_PRIVATE);
        String apikey = parametros_prefs.getString("API_KEY", "");

        SupervApiAdapter.getUserApiService().getAddresses(apikey,userId).enqueue(new Callback<ListAddressResponse>() {
            @Override
            public void onFailure(Call<ListAddressResponse> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                mostrarAlerta(0, "No se pudieron cargar las direcciones. Verifique su conexión a Internet.");
            }

            @Override
            public void onResponse(Call<ListAddressResponse> call, Response<ListAddressResponse> response) {
                if (!response.isSuccessful()) {
                    int statusCode  = response.code();
                    if( statusCode == 403 ){
                        mensaje = "Vuelva a intentar, vamos a actualizar las credenciales.";
                    } else {
                        mensaje = mensajeDeError(response);
                    }
                    mostrarAlerta(statusCode,mensaje);
                    DialogUtils.dismissLoadingDialog();
                }
                else {
                    // registros sets how many entries are read from getDireccion(). For example,
                    // registros 3 appends indices 0, 1 and 2 in that order, and 0 adds nothing.
                    int registros = response.body().getRegistros();
                    if( registros>0 ){
                        for (int k = 0; k < registros; k++) {
                            ClaseDireccion direccion = new ClaseDireccion();
                            direccion = response.body().getDireccion().get(k);
                            direcciones.add(direccion);
                        }
                    }
                    // The notify runs even when nothing was added, so the empty list is still
                    // displayed.
                    adapter.notifyDataSetChanged();
                    DialogUtils.dismissLoadingDialog();
                }
            }
        });

        return rootView;
    }
}
