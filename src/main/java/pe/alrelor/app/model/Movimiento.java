/*
 * Holds five String values, usados, ganados, disponible, ultimopuntaje and detallemalla, each
 * filled by Gson from the key of the same name.
 */
package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

public class Movimiento {

    /**
     * Every value is a String even where it may be numeric, so a caller doing arithmetic must
     * parse it and handle null when the key is missing.
     */
    @SerializedName("usados")
    private String usados;
    @SerializedName("ultimopuntaje")
    private String ultimopuntaje;
    @SerializedName("detallemalla")
    private String detallemalla;
    @SerializedName("disponible")
    private String disponible;
    @SerializedName("ganados")
    private String ganados;

    public String getDetallemalla() {
        return detallemalla;
    }

    public String getDisponible() {
        return disponible;
    }

    public String getGanados() {
        return ganados;
    }

    public String getUltimopuntaje() {
        return ultimopuntaje;
    }

    public String getUsados() {
        return usados;
    }

    public void setDetallemalla(String detallemalla) {
        this.detallemalla = detallemalla;
    }

    public void setDisponible(String disponible) {
        this.disponible = disponible;
    }

    public void setGanados(String ganados) {
        this.ganados = ganados;
    }

    public void setUltimopuntaje(String ultimopuntaje) {
        this.ultimopuntaje = ultimopuntaje;
    }

    public void setUsados(String usados) {
        this.usados = usados;
    }
}
