/*
 * Holds the display and location data of one business: name, descriptions, benefit text, address,
 * reference points, phone, coordinates as strings, two tm_cliente_malla identifiers and two URLs.
 * It is a passive container: every getter returns its field unchanged and every setter replaces
 * it, with no validation. All fields are package-private and start null.
 */
package pe.alrelor.app.model;

public class ClaseMallaEmp {


    String descripcion;
    String descripcion_beneficio;
    String direccion;
    /**
     * Coordinates are strings, so any numeric use needs parsing by the caller; a null or
     * non-numeric value is not caught here.
     */
    String latitud;
    String longitud;
    String nombre;
    String puntos_referencia;
    String telefono;
    /**
     * The two tm_cliente_malla fields are independent values, and setting one never affects the
     * other.
     */
    String tm_cliente_malla;
    String tm_cliente_malla_local;
    /**
     * url_logo and url_store are stored as plain strings with no format check.
     */
    String url_logo;
    String url_store;

    /**
     * The explicit no-argument constructor sets nothing, leaving every field null.
     */
    public ClaseMallaEmp()
    {

    }

    public String getDescripcion() { return descripcion; }

    public String getDescripcion_beneficio() {
        return descripcion_beneficio;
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

    public String getPuntos_referencia() {
        return puntos_referencia;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getTm_cliente_malla() {
        return tm_cliente_malla;
    }

    public String getTm_cliente_malla_local() {
        return tm_cliente_malla_local;
    }

    public String getUrl_logo() {
        return url_logo;
    }

    public String getUrl_store() {
        return url_store;
    }


    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setDescripcion_beneficio(String descripcion_beneficio) {
        this.descripcion_beneficio = descripcion_beneficio;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setPuntos_referencia(String puntos_referencia) {
        this.puntos_referencia = puntos_referencia;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setTm_cliente_malla(String tm_cliente_malla) {
        this.tm_cliente_malla = tm_cliente_malla;
    }

    public void setTm_cliente_malla_local(String tm_cliente_malla_local) {
        this.tm_cliente_malla_local = tm_cliente_malla_local;
    }

    public void setUrl_logo(String url_logo) {
        this.url_logo = url_logo;
    }

    public void setUrl_store(String url_store) {
        this.url_store = url_store;
    }
}
