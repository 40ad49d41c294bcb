/*
 * Fills MallaEmpFragment's company list from the wallet-companies reply. The loading dialog is
 * closed first on either outcome. Only a successful HTTP reply replaces the list contents and
 * refreshes the adapter, and a failure leaves the old rows in place.
 */
package pe.alrelor.app.view;

import pe.alrelor.app.model.EmpresasBilleteraResponse;
import pe.alrelor.app.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MallaEmpCallback implements Callback<EmpresasBilleteraResponse> {
    public final MallaEmpFragment fragment;

    public MallaEmpCallback(MallaEmpFragment mallaEmpFragment) {
        this.fragment = mallaEmpFragment;
    }

    @Override
    public final void onResponse(Call<EmpresasBilleteraResponse> call, Response<EmpresasBilleteraResponse> response) {
        DialogUtils.dismissLoadingDialog();
        if (response.isSuccessful()) {
            // Cada EmpBilletera es una ClaseMallaEmp
            this.fragment.empresas.clear();
            this.fragment.empresas.addAll(response.body().getEmp());
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailure(Call<EmpresasBilleteraResponse> call, Throwable th) {
        DialogUtils.dismissLoadingDialog();
    }
}
