package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One wallet company as the server sends it; the same values as ClaseMallaEmp, all kept as text.
 */
public class EmpBilletera {

    @SerializedName("descripcion")
    private String descripcion;

    @SerializedName("descripcion_beneficio")
    private String descripcionBeneficio;

    @SerializedName("direccion")
    private String direccion;

    @SerializedName("latitud")
    private String latitud;

    @SerializedName("longitud")
    private String longitud;

    @SerializedName("nombre")
    private String nombre;

    @SerializedName("puntos_referencia")
    private String puntosReferencia;

    @SerializedName("telefono")
    private String telefono;

    @SerializedName("tm_cliente_malla")
    private String tmClienteMalla;

    @SerializedName("tm_cliente_malla_local")
    private String tmClienteMallaLocal;

    @SerializedName("url_logo")
    private String urlLogo;

    @SerializedName("url_store")
    private String urlStore;

    public String getDescripcion() {
        return descripcion;
    }

    public String getDescripcionBeneficio() {
        return descripcionBeneficio;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public String getNombre() {
        return nombre;
    }

    public String getPuntosReferencia() {
        return puntosReferencia;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getTmClienteMalla() {
        return tmClienteMalla;
    }

    public String getTmClienteMallaLocal() {
        return tmClienteMallaLocal;
    }

    public String getUrlLogo() {
        return urlLogo;
    }

    public String getUrlStore() {
        return urlStore;
    }
}
