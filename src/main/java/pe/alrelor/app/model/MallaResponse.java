package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Malla part of a points transfer reply; estado "0" means the transfer went through.
 */
public class MallaResponse {

    /**
     * A String, so callers compare it with equals, not ==.
     */
    @SerializedName("estado")
    private String estado;

    @SerializedName("mensaje")
    private String mensaje;

    public String getEstado() {
        return estado;
    }

    public String getMensaje() {
        return mensaje;
    }
}
