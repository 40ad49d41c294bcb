/*
 * Gson target for a reply carrying a list of EmpBilletera entries together with count, error and
 * mensaje strings.
 */
package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmpresasBilleteraResponse {

    /**
     * count arrives as a string and is not checked against the size of emp.
     */
    @SerializedName("count")
    private String count;

    /**
     * This stays null when the reply has no "emp" key, so callers should check it before
     * iterating.
     */
    @SerializedName("emp")
    private List<EmpBilletera> emp;

    @SerializedName("error")
    private String error;

    @SerializedName("mensaje")
    private String mensaje;

    public EmpresasBilleteraResponse(){

    }

    public String getCount() {
        return count;
    }

    public List<EmpBilletera> getEmp() {
        return emp;
    }

    public String getError() {
        return error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setEmp(List<EmpBilletera> emp) {
        this.emp = emp;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
