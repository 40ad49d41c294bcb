/*
 * Refills ServiciosFragment's list from the services response and refreshes its adapter. The
 * loading dialog is closed on success, on an error status and on a failed call alike.
 */
package pe.alrelor.app.view;

import pe.alrelor.app.model.ClaseServicio;
import pe.alrelor.app.model.ServiciosResponse;
import pe.alrelor.app.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ServiciosCallback implements Callback<ServiciosResponse> {
    public final ServiciosFragment fragment;


    public ServiciosCallback(ServiciosFragment serviciosFragment) {
        this.fragment = serviciosFragment;
    }

    @Override
    public final void onResponse(Call<ServiciosResponse> call, Response<ServiciosResponse> response) {
        if (response.isSuccessful()) {
            // This is the same list object the adapter holds, so it is cleared and refilled in
            // place before notifyDataSetChanged.
            this.fragment.serviceList.clear();

            // registros says how many entries to copy. For example, "3" copies indexes 0 to 2 of
            // getServicio, and "0" leaves the list empty.
            int registros = Integer.parseInt(response.body().getRegistros());
            for (int i=0; i<registros; i++) {
                ClaseServicio servicio = response.body().getServicio().get(i);
                this.fragment.serviceList.add(servicio);
            }
            this.fragment.adapter.notifyDataSetChanged();
            DialogUtils.dismissLoadingDialog();
        }
        else {
            DialogUtils.dismissLoadingDialog();
        }
    }

    @Override
    public final void onFailure(Call<ServiciosResponse> call, Throwable th) {
        DialogUtils.dismissLoadingDialog();
    }

}
