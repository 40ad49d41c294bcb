/*
 * Gson model for the service location reply: the JSON keys conductor, error and mensaje fill the
 * three fields, each with a plain getter and setter.
 */
package pe.alrelor.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UbicacionServicioResponse {
    @SerializedName("conductor")
    @Expose
    private UbicacionConductor conductor;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("mensaje")
    @Expose
    private String mensaje;

    public UbicacionConductor getConductor() {
        return conductor;
    }

    public void setConductor(UbicacionConductor conductor) {
        this.conductor = conductor;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
