/*
 * Handles the last-movement reply for MallaPuntosFragment by copying five values into its text
 * views. It also closes the loading dialog that the fragment opened before sending the request.
 */
package pe.alrelor.app.view;

import pe.alrelor.app.model.MovimientoResponse;
import pe.alrelor.app.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MallaMovimientosCallback implements Callback<MovimientoResponse> {
    public final MallaPuntosFragment host;

    public MallaMovimientosCallback(MallaPuntosFragment fragment) {
        host = fragment;
    }

    @Override
    public final void onFailure(Call<MovimientoResponse> call, Throwable t) {
        // A failed call only closes the dialog; the text views keep whatever the layout gave them.
        DialogUtils.dismissLoadingDialog();
    }

    @Override
    public final void onResponse(Call<MovimientoResponse> call, Response<MovimientoResponse> response) {
        if (response.isSuccessful() && !response.body().getCount().isEmpty()) {
            int itemCount = Integer.parseInt(response.body().getCount());
            // The views are filled only when the count parses to exactly 1; for example, "0" or
            // "2" leaves them unchanged.
            if (itemCount > 0 && itemCount == 1) {
                // The four numeric fields go through int and back to text, so a value such as
                // "0050" is shown as "50".
                int puntosGanados = Integer.parseInt(response.body().getMovimiento().getGanados());
                int puntosUsados = Integer.parseInt(response.body().getMovimiento().getUsados());
                int ultimoPuntaje = Integer.parseInt(response.body().getMovimiento().getUltimopuntaje());
                int puntosDisponibles = Integer.parseInt(response.body().getMovimiento().getDisponible());
                String detalleMalla = response.body().getMovimiento().getDetallemalla();
                host.lastPointsText.setText(String.valueOf(ultimoPuntaje));
                host.usedText.setText(String.valueOf(puntosUsados));
                host.availableText.setText(String.valueOf(puntosDisponibles));
                host.earnedText.setText(String.valueOf(puntosGanados));
                host.detailText.setText(String.valueOf(detalleMalla));
            }
        }
        // Reached on every response, successful or not, so the dialog closes in both cases.
        DialogUtils.dismissLoadingDialog();
    }
}
