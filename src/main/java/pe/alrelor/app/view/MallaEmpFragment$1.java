package pe.alrelor.app.view;

import pe.alrelor.app.model.ClaseMallaEmp;
import pe.alrelor.app.model.EmpBilletera;
import pe.alrelor.app.model.EmpresasBilleteraResponse;
import pe.alrelor.app.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MallaEmpFragment$1 implements Callback<EmpresasBilleteraResponse> {
    public final MallaEmpFragment fragment;

    public MallaEmpFragment$1(MallaEmpFragment mallaEmpFragment) {
        this.fragment = mallaEmpFragment;
    }

    @Override
    public final void onResponse(Call<EmpresasBilleteraResponse> call, Response<EmpresasBilleteraResponse> response) {
        DialogUtils.dismissLoadingDialog();
        if (response.isSuccessful()) {
            this.fragment.empresas.clear();
            for (EmpBilletera emp : response.body().getEmp()) {
                ClaseMallaEmp empresa = new ClaseMallaEmp();
                empresa.setNombre(emp.getNombre());
                empresa.setDireccion(emp.getDireccion());
                empresa.setTelefono(emp.getTelefono());
                empresa.setDescripcion(emp.getDescripcion());
                empresa.setDescripcion_beneficio(emp.getDescripcionBeneficio());
                empresa.setPuntos_referencia(emp.getPuntosReferencia());
                empresa.setTm_cliente_malla(emp.getTmClienteMalla());
                empresa.setTm_cliente_malla_local(emp.getTmClienteMallaLocal());
                empresa.setUrl_logo(emp.getUrlLogo());
                empresa.setUrl_store(emp.getUrlStore());
                empresa.setLatitud(emp.getLatitud());
                empresa.setLongitud(emp.getLongitud());
                this.fragment.empresas.add(empresa);
            }
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailure(Call<EmpresasBilleteraResponse> call, Throwable th) {
        DialogUtils.dismissLoadingDialog();
    }
}
