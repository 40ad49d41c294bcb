/*
 * One points record of client ids, a name, and ptos_app and ptos_emp values, all Strings mapped by
 * Gson; PuntosResponse reads a list of these.
 */
package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

public class Puntos {

    @SerializedName("idcliente")
    private String idcliente;
    /**
     * idclienteWeb maps to idcliente_web while idclienteWebusuario maps to idcliente_webusuario;
     * the annotations, not the field names, fix the keys.
     */
    @SerializedName("idcliente_web")
    private String idclienteWeb;
    @SerializedName("idcliente_webusuario")
    private String idclienteWebusuario;
    /**
     * The points values arrive as Strings, so summing or comparing them needs parsing, and a
     * missing key leaves null.
     */
    @SerializedName("ptos_app")
    private String ptosApp;
    @SerializedName("ptos_emp")
    private String ptosEmp;
    @SerializedName("nombre")
    private String nombre;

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

    /**
     * Every field is printed inside quotes, so a null field shows as 'null' and cannot be told
     * apart from the text null.
     */
    @Override
    public String toString() {
        return "Puntos {" +
                "idcliente='" + idcliente + '\'' +
                ", idclienteWeb='" + idclienteWeb + '\'' +
                ", idclienteWebusuario='" + idclienteWebusuario + '\'' +
                ", ptosApp='" + ptosApp + '\'' +
                ", ptosEmp='" + ptosEmp + '\'' +
                ", nombre='" + nombre + '\'' +
                '}';
    }
}
