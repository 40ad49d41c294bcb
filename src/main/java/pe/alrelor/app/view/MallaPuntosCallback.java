package pe.alrelor.app.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import pe.alrelor.app.model.ClaseMallaPuntos;
import pe.alrelor.app.model.PuntosResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the points list from a successful response. On failure or an unsuccessful response, the
 * list keeps its previous contents.
 */
class MallaPuntosCallback implements Callback<PuntosResponse> {
    /**
     * The fragment whose rootView, puntosList and adapter this callback updates; all three must be
     * set before the answer arrives.
     */
    public final MallaPuntosFragment host;

    public MallaPuntosCallback(MallaPuntosFragment fragment) {
        host = fragment;
    }

    @Override
    public final void onFailure(Call<PuntosResponse> call, Throwable t) {
    }

    @Override
    public final void onResponse(Call<PuntosResponse> call, Response<PuntosResponse> response) {
        // The count arrives as a string. A missing, empty or non-numeric value is taken as an
        // unsuccessful response, so nothing is cached or cleared.
        if (response.isSuccessful() && String.valueOf(response.body().getCount()).matches("[0-9]+")) {
            Gson gson = new Gson();
            // The digit check above rules out signs and letters, so this parse fails only for a
            // value past Integer.MAX_VALUE (2147483647).
            int itemCount = Integer.parseInt(response.body().getCount());
            // The whole response body is cached as JSON under MALLA/MALLAPUNTOS. apply() writes it
            // in the background rather than blocking the callback. The view's context is used
            // because getActivity() is null once the user has switched to another tab.
            SharedPreferences.Editor editor = host.rootView.getContext().getSharedPreferences("MALLA", Context.MODE_PRIVATE).edit();
            editor.putString("MALLAPUNTOS", gson.toJson(response.body()));
            editor.apply();
            // Clearing before refilling means a count of 0 leaves an empty list, which is redrawn
            // by the notify at the end.
            host.puntosList.clear();
            // A count of 0 skips both branches, so the list stays cleared.
            if (itemCount > 0) {
                // This branch builds the same row as one pass of the loop below, reading index 0.
                if (itemCount == 1) {
                    ClaseMallaPuntos puntos = new ClaseMallaPuntos();
                    String idcliente = response.body().getPuntos().get(0).getIdcliente();
                    String idclienteWebusuario = response.body().getPuntos().get(0).getIdclienteWebusuario();
                    String idclienteWeb = response.body().getPuntos().get(0).getIdclienteWeb();
                    // Points also arrive as strings and must parse as integers; for example, "150"
                    // becomes 150.
                    int ptosApp = Integer.parseInt(response.body().getPuntos().get(0).getPtosApp());
                    // A non-numeric ptos_app or ptos_emp throws here. That happens after the cache
                    // was written and the list cleared, and before the adapter is notified.
                    int ptosEmp = Integer.parseInt(response.body().getPuntos().get(0).getPtosEmp());
                    String nombreCliente = response.body().getPuntos().get(0).getNombre();
                    puntos.setIdcliente(idcliente);
                    puntos.setIdcliente_webusuario(idclienteWebusuario);
                    puntos.setIdcliente_web(idclienteWeb);
                    puntos.setPtos_app(ptosApp);
                    puntos.setPtos_emp(ptosEmp);
                    puntos.setNombrecliente(nombreCliente);
                    host.puntosList.add(puntos);
                } else {
                    // For counts above one, exactly count rows are added, one from each entry; for
                    // example, a count of 3 adds three rows.
                    for (int i = 0; i < itemCount; i++) {
                        // Each pass reads entry i, so the entries list must hold at least count
                        // items. Entries beyond count are not shown.
                        ClaseMallaPuntos puntos = new ClaseMallaPuntos();
                        String idcliente = response.body().getPuntos().get(i).getIdcliente();
                        String idclienteWebusuario = response.body().getPuntos().get(i).getIdclienteWebusuario();
                        String idclienteWeb = response.body().getPuntos().get(i).getIdclienteWeb();
                        int ptosApp = Integer.parseInt(response.body().getPuntos().get(i).getPtosApp());
                        int ptosEmp = Integer.parseInt(response.body().getPuntos().get(i).getPtosEmp());
                        String nombreCliente = response.body().getPuntos().get(i).getNombre();
                        puntos.setIdcliente(idcliente);
                        puntos.setIdcliente_webusuario(idclienteWebusuario);
                        puntos.setIdcliente_web(idclienteWeb);
                        puntos.setPtos_app(ptosApp);
                        puntos.setPtos_emp(ptosEmp);
                        puntos.setNombrecliente(nombreCliente);
                        host.puntosList.add(puntos);
                    }
                }
            }
            // This runs even when count is 0, so an emptied list is redrawn.
            host.adapter.notifyDataSetChanged();
        }
    }
}
