/*
 * Holds the four values of a cancellation reply as parsed by Gson: a desconectar flag and three
 * strings. Each field is bound to the JSON key of the same name. The getters and setters only read
 * and write those fields, with no checks.
 */
package pe.alrelor.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelarServicioResponse {

@SerializedName("desconectar")@Expose
    private boolean desconectar;
@SerializedName("estado")@Expose
    private String estado;
@SerializedName("idserviciogen")@Expose
    private String idserviciogen;
@SerializedName("mensaje")@Expose
    private String mensaje;

    /**
     * 
     * @return
     *     The desconectar
     */
    public boolean getDesconectar() {
        // The field is a primitive boolean, so a reply without the key yields false rather than
        // null.
        return desconectar;
    }

    /**
     * 
     * @param desconectar
     *     The desconectar
     */
    public void setDesconectar(boolean desconectar) {
        this.desconectar = desconectar;
    }

    /**
     * 
     * @return
     *     The estado
     */
    public String getEstado() {
        return estado;
    }

    /**
     * 
     * @param estado
     *     The estado
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     * 
     * @return
     *     The idserviciogen
     */
    public String getIdserviciogen() {
        return idserviciogen;
    }

    /**
     * 
     * @param idserviciogen
     *     The idserviciogen
     */
    public void setIdserviciogen(String idserviciogen) {
        this.idserviciogen = idserviciogen;
    }

    /**
     * 
     * @return
     *     The mensaje
     */
    public String getMensaje() {
        return mensaje;
    }

    /**
     * 
     * @param mensaje
     *     The mensaje
     */
    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }


}
