/*
 * Handles the reply to a company service request made from PedidoEmpFragment. A success without an
 * error flag records the new id in Pedido and in the SESSION preferences. It then opens
 * EsperaActivity marked as a company service and closes the current task's stack. Any other
 * outcome posts a MensajeErrorEmpRunnable alert to the UI thread and leaves the form in place. The
 * fragment's static progress dialog is dismissed on every path, so it must be assigned before the
 * request is queued.
 */
package pe.alrelor.app.view;

import static android.content.Context.MODE_PRIVATE;

import android.content.Intent;
import android.content.SharedPreferences;

import pe.alrelor.app.model.InsertaServicioEmpResponse;
import pe.alrelor.app.model.Pedido;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InsertaServicioEmpCallback implements Callback<InsertaServicioEmpResponse> {

    public final PedidoEmpFragment fragment;

    public InsertaServicioEmpCallback(PedidoEmpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<InsertaServicioEmpResponse> call, Response<InsertaServicioEmpResponse> response) {
        // Dismissed before the body is read; a non-2xx reply has a null body, so only an alert
        // follows.
        PedidoEmpFragment.progressDialog.dismiss();

        // Every non-2xx status, 403 included, gets the same fixed retry message; unlike the
        // standard callback, none of them leads back to the splash screen.
        if (!response.isSuccessful()) {
            fragment.requireActivity().runOnUiThread(new MensajeErrorEmpRunnable(fragment, "No se pudo registrar el servicio, vuelva a intentar."));
        } else if (!response.body().isError()) {
            Pedido.idservicio = response.body().getIdservicio();

            SharedPreferences prefSession = fragment.requireActivity().getSharedPreferences("SESSION", MODE_PRIVATE);
            SharedPreferences.Editor sessionEditor = prefSession.edit();
            // The id is stored under IDSERVICIOGEN and IDSERVICIO is blanked, so a stored
            // standard-service id does not remain beside this one.
            sessionEditor.putString("IDSERVICIOGEN", Pedido.idservicio);
            sessionEditor.putString("IDSERVICIO", "");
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
            // This extra is the only one the standard flow does not send, and it marks the launch
            // as a company service.
            intent.putExtra("TIPOSERVICIO", "EAP");
            fragment.startActivity(intent);
            fragment.getActivity().finishAffinity();
        } else {
            String mensaje = response.body().getMensaje();
            // When the body carries the error flag, the server's own message is shown rather than
            // a fixed text.
            fragment.requireActivity().runOnUiThread(new MensajeErrorEmpRunnable(fragment, mensaje));
        }
    }

    /**
     * Network failures close the progress dialog and ask for the connection; the form stays.
     */
    @Override
    public void onFailure(Call<InsertaServicioEmpResponse> call, Throwable t) {
        PedidoEmpFragment.progressDialog.dismiss();
        fragment.requireActivity().runOnUiThread(new MensajeErrorEmpRunnable(fragment, "Habilite su conexión a Internet"));
    }
}
