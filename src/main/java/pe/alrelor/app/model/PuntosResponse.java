package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * error and count are Strings, not boolean and int.
 */
public class PuntosResponse {

    @SerializedName("puntos")
    private Puntos puntos;
    @SerializedName("mensaje")
    private String mensaje;
    @SerializedName("error")
    private String error;
    @SerializedName("count")
    private String count;

    public String getCount() {
        return count;
    }

    public String getError() {
        return error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public Puntos getPuntos() {
        return puntos;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setPuntos(Puntos puntos) {
        this.puntos = puntos;
    }

    @Override
    public String toString() {
        // puntos is checked for null before use, although string concatenation would print a null
        // field as the text null anyway.
        return "RespuestaPuntos {" +
                "puntos=" + ( puntos != null ? puntos.toString() : "null") +
                ", mensaje='" + mensaje + '\'' +
                ", error='" + error + '\'' +
                ", count='" + count + '\'' +
                '}';
    }
}
