/*
 * Groups one stored address as strings (street parts, references, coordinates as text, a user id
 * and a creation value) plus the intermedia flag. The class only stores what its setters receive;
 * no field is checked, parsed or derived from another. Fields are package-private, so code in the
 * same package can read and write them directly as well as through the accessors.
 */
package pe.alrelor.app.model;

/*
    Descripcion: Clase que contiene los elementos de una Direccion
*/
public class ClaseDireccion {

    /**
     * Every field starts null until its setter runs, since the no-argument constructor assigns
     * nothing.
     */
    String block;
    String calle;
    String created;
    String direccion;
    String dpto;
    String id;
    /**
     * Whether the address is an intermediate stop; the only field that is not a String.
     */
    boolean intermedia;
    /**
     * Latitude and longitude are kept as strings here, unlike the Double values used by Direccion,
     * so callers must convert them before any numeric use.
     */
    String latitud;
    String longitud;
    String numero;
    String radBlock;
    String radCalle;
    String radLote;
    String referencia;
    String user_id;
    String zona;

    /**
     * Leaves intermedia false and every string null.
     */
    public ClaseDireccion() {}

    public String getBlock() {
        return block;
    }

    public String getCalle() {
        return calle;
    }

    public String getCreated() {
        return created;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getDpto() {
        return dpto;
    }

    public String getId() {
        return id;
    }

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public String getNumero() {
        return numero;
    }

    public String getRadBlock() {
        return radBlock;
    }

    public String getRadCalle() {
        return radCalle;
    }

    public String getRadLote() {
        return radLote;
    }

    public String getReferencia() {
        return referencia;
    }

    /**
     * user_id is a plain string copied as given, and nothing in this class ties it to Cliente.
     */
    public String getUser_id() {
        return user_id;
    }

    public String getZona() {
        return zona;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setDpto(String dpto) {
        this.dpto = dpto;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntermedia(boolean intermedia) {
        this.intermedia = intermedia;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setRadBlock(String radBlock) {
        this.radBlock = radBlock;
    }

    public void setRadCalle(String radCalle) {
        this.radCalle = radCalle;
    }

    public void setRadLote(String radLote) {
        this.radLote = radLote;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }
}
