/*
 * Gson target for the reply to a points transfer: count, error and mensaje strings plus one nested
 * MallaResponse under the "malla" key.
 */
package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

public class EnviarPuntosResponse {

    @SerializedName("count")
    private String count;

    /**
     * This is a single object, not a list, and it stays null when the reply omits "malla".
     */
    @SerializedName("malla")
    private MallaResponse malla;

    @SerializedName("error")
    private String error;

    @SerializedName("mensaje")
    private String mensaje;

    public String  getCount() {
        return count;
    }

    public String getError() {
        return error;
    }

    public MallaResponse getMalla() {
        return malla;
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

    public void setMalla(MallaResponse malla) {
        this.malla = malla;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

}
