package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson wrapper for the user's service history; registros is a String and has to be parsed.
 */
public class ServiciosResponse {

    /**
     * Text count; it must be non-empty before Integer.parseInt.
     */
    @SerializedName("registros")
    private String registros;

    /**
     * Left null when the reply has no servicio key.
     */
    @SerializedName("servicio")
    private List<ClaseServicio> servicio;

    public String getRegistros() {
        return registros;
    }

    public List<ClaseServicio> getServicio() {
        return servicio;
    }
}
