/*
 * Gson target for a wallet status reply: a list of EstadoBilletera entries under "estados" plus
 * count, error and mensaje strings.
 */
package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EstadoBilleteraResponse {

    /**
     * A string copied from the reply, not derived from estados.
     */
    @SerializedName("count")
    private String count;

    /**
     * Null when the reply has no "estados" key, while an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("estados")
    private List<EstadoBilletera> estados;

    @SerializedName("error")
    private String error;

    @SerializedName("mensaje")
    private String mensaje;

    public EstadoBilleteraResponse(){

    }

    public String  getCount() {
        return count;
    }

    public String getError() {
        return error;
    }

    public List<EstadoBilletera> getEstados() {
        return estados;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setEstados(List<EstadoBilletera> estados) {
        this.estados = estados;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
