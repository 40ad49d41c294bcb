/*
 * Handles the reply to a standard service request made from PedidoEstandarFragment. A reply with
 * no error flag records the new service id in Pedido and in the SESSION preferences. It then opens
 * EsperaActivity with the order's details and closes the current task's stack. An error flag or a
 * failed status shows the fragment's alert instead. The fragment's progress dialog is closed on
 * every path, and the status code passed to showErrorDialog decides whether its OK button sends
 * the user back to the splash screen.
 */
package pe.alrelor.app.view;

import static android.content.Context.MODE_PRIVATE;

import android.content.Intent;
import android.content.SharedPreferences;

import pe.alrelor.app.model.InsertaServicioResponse;
import pe.alrelor.app.model.Pedido;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InsertaServicioCallback implements Callback<InsertaServicioResponse> {

    public final PedidoEstandarFragment fragment;

    public InsertaServicioCallback(PedidoEstandarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<InsertaServicioResponse> call, Response<InsertaServicioResponse> response) {
        if(response.isSuccessful()) {
            fragment.progressDialog.dismiss();

            if (!response.body().isError()) {
                Pedido.idservicio = response.body().getIdservicio();

                SharedPreferences prefSession = fragment.getActivity().getSharedPreferences("SESSION", MODE_PRIVATE);
                SharedPreferences.Editor sessionEditor = prefSession.edit();
                // IDSERVICIO and ESTADOSERVICIO "00" are written with apply(), which updates the
                // in-memory preferences at once, before the next screen starts.
                sessionEditor.putString("IDSERVICIO", Pedido.idservicio);
                sessionEditor.putString("ESTADOSERVICIO", "00");
                sessionEditor.apply();

                Intent intent = new Intent(fragment.getActivity(), EsperaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("MENSAJE", response.body().getMensaje());
                intent.putExtra("FECHAPEDIDO", Pedido.fecha_pedido);
                intent.putExtra("DIRECCION", Pedido.direccion);
                intent.putExtra("REFERENCIA", Pedido.referencia);
                intent.putExtra("LATITUD", Pedido.latitud);
                intent.putExtra("LONGITUD", Pedido.longitud);
                fragment.startActivity(intent);
                // With NEW_TASK and CLEAR_TOP on the intent, this takes the order form off the
                // back stack, so Back does not return to it.
                fragment.getActivity().finishAffinity();
            } else {
                String mensaje = response.body().getMensaje();
                // The reply was 2xx on this branch, so the code is never 403 and OK only closes
                // the alert.
                fragment.showErrorDialog(response.code(), mensaje);
            }
        }
        else {
            int statusCode = response.code();
            // Example: a 403 shows the credentials message and makes OK in showErrorDialog reopen
            // SplashScreenActivity; a 500 shows the profile message and OK only closes the alert.
            if (statusCode == 403) {
                fragment.mensajeError = "Vuelva a intentar, vamos a actualizar las credenciales.";
            } else {
                fragment.mensajeError = "No se pudo cargar el perfil";
            }
            fragment.showErrorDialog(statusCode, fragment.mensajeError);
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<InsertaServicioResponse> call, Throwable t) {
        // The form stays; code 0 only closes the alert.
        fragment.showErrorDialog(0, "Habilite su conexión a Internet");
        fragment.progressDialog.dismiss();
    }
}
