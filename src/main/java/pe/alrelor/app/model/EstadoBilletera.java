/*
 * Gson target for one entry in a wallet status list. @SerializedName maps snake_case JSON keys
 * such as "fecha_envio" and "idcliente_web" onto camelCase fields. All eight values, including the
 * two point counts, are kept as strings, and the class does no conversion or checking.
 */
package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

public class EstadoBilletera {

    /**
     * estado is stored raw, since this class has no label mapping like getNombreEstado.
     */
    @SerializedName("estado")
    private String estado;

    @SerializedName("fecha_envio")
    private String fechaEnvio;

    @SerializedName("idcliente")
    private String idcliente;

    @SerializedName("idcliente_web")
    private String idclienteWeb;

    @SerializedName("idcliente_webusuario")
    private String idclienteWebusuario;

    @SerializedName("nombre")
    private String nombre;

    /**
     * Unlike the int point fields of ClaseMallaEstado, these stay text, so a caller that needs
     * arithmetic must parse them. For example, Integer.parseInt("25") gives 25, and a non-numeric
     * value throws NumberFormatException.
     */
    @SerializedName("ptos_app")
    private String ptosApp;

    @SerializedName("ptos_emp")
    private String ptosEmp;

    public EstadoBilletera(){

    }

    public String getEstado() {
        return estado;
    }

    public String getFechaEnvio() {
        return fechaEnvio;
    }

    public String getIdcliente() {
        return idcliente;
    }

    public String getIdclienteWeb() {
        return idclienteWeb;
    }

    public String getIdclienteWebusuario() {
        return idclienteWebusuario;
    }

    public String getNombre() {
        return nombre;
    }

    public String getPtosApp() {
        return ptosApp;
    }

    public String getPtosEmp() {
        return ptosEmp;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setFechaEnvio(String fechaEnvio) {
        this.fechaEnvio = fechaEnvio;
    }

    public void setIdcliente(String idcliente) {
        this.idcliente = idcliente;
    }

    public void setIdclienteWeb(String idclienteWeb) {
        this.idclienteWeb = idclienteWeb;
    }

    public void setIdclienteWebusuario(String idclienteWebusuario) {
        this.idclienteWebusuario = idclienteWebusuario;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setPtosApp(String ptosApp) {
        this.ptosApp = ptosApp;
    }

    public void setPtosEmp(String ptosEmp) {
        this.ptosEmp = ptosEmp;
    }
}
