/*
 * Holds one service as seen by a client, read by Gson from the keys named in @SerializedName: the
 * same nineteen values as ServicioActivoResponse plus fecha and referencia. No constructor is
 * declared, so Gson creates the object and fills it field by field. Callers read it through
 * getters, and the setters let code adjust values afterwards.
 */
package pe.alrelor.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicioClienteResponse {

    @Expose
    @SerializedName("estadoservicio")
    private String estadoservicio;
    @Expose
    @SerializedName("fecha")
    private String fecha;
    @Expose
    @SerializedName("idservicio")
    private String idservicio;
    @Expose
    @SerializedName("telefono_driver")
    private String telefono_driver;
    @Expose
    @SerializedName("telefono")
    private String telefono;
    /**
     * latitud and longitud stay Strings, so turning them into a map position means parsing both
     * and handling null or empty text first.
     */
    @Expose
    @SerializedName("latitud")
    private String latitud;
    @Expose
    @SerializedName("longitud")
    private String longitud;
    /**
     * referencia is separate from direccion, and each comes from its own key and getter.
     */
    @Expose
    @SerializedName("referencia")
    private String referencia;
    @Expose
    @SerializedName("direccion")
    private String direccion;
    @Expose
    @SerializedName("nombre")
    private String nombre;
    @Expose
    @SerializedName("numero")
    private String numero;
    @Expose
    @SerializedName("color")
    private String color;
    @Expose
    @SerializedName("placa")
    private String placa;
    @Expose
    @SerializedName("marca")
    private String marca;
    @Expose
    @SerializedName("modelo")
    private String modelo;
    @Expose
    @SerializedName("dni")
    private String dni;
    /**
     * estado and estadoservicio are distinct keys with distinct getters, so checking the wrong one
     * reads a different value.
     */
    @Expose
    @SerializedName("estado")
    private String estado;
    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("foto")
    private String foto;
    /**
     * This is a primitive boolean, so a response without the error key reads false; the getter
     * here is getError, not isError as in ServicioActivoResponse.
     */
    @Expose
    @SerializedName("error")
    private boolean error;
    /**
     * mensaje is filled from its own key whatever error holds, and nothing here ties the two
     * together.
     */
    @Expose
    @SerializedName("mensaje")
    private String mensaje;

    public String getColor() {
        return color;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getDni() {
        return dni;
    }

    public boolean getError() {
        return error;
    }

    public String getEstado() {
        return estado;
    }

    public String getEstadoservicio() {
        return estadoservicio;
    }

    public String getFecha() {
        return fecha;
    }

    public String getFoto() {
        return foto;
    }

    public String getIdservicio() {
        return idservicio;
    }

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public String getMarca() {
        return marca;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getModelo() {
        return modelo;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNumero() {
        return numero;
    }

    public String getPlaca() {
        return placa;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getTelefono_driver() {
        return telefono_driver;
    }

    public String getUser() {
        return user;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setEstadoservicio(String estadoservicio) {
        this.estadoservicio = estadoservicio;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public void setIdservicio(String idservicio) {
        this.idservicio = idservicio;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setTelefono_driver(String telefono_driver) {
        this.telefono_driver = telefono_driver;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
