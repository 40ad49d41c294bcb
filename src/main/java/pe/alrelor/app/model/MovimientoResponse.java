/*
 * Response wrapper holding one Movimiento plus count, mensaje and error, each read by Gson from
 * the key of the same name.
 */
package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

public class MovimientoResponse {

    @SerializedName("movimiento")
    private Movimiento movimiento;
    @SerializedName("count")
    private String count;
    @SerializedName("mensaje")
    private String mensaje;
    /**
     * error is a String here, unlike the boolean flag in most responses, so it has to be compared
     * as text rather than tested directly; count is also a String.
     */
    @SerializedName("error")
    private String error;

    public String getCount() {
        return count;
    }

    public String getError() {
        return error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public Movimiento getMovimiento() {
        return movimiento;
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

    public void setMovimiento(Movimiento movimiento) {
        this.movimiento = movimiento;
    }
}
