/*
 * Holds one service's details as nineteen fields: ids, address, nombre, numero and dni, placa,
 * marca, color and modelo, a position, estado and estadoservicio, foto, two phone numbers, and
 * mensaje with an error flag. Values go in through the constructor or setters and come out through
 * getters.
 */
package pe.alrelor.app.model;

public class ServicioActivoResponse {

    String user;
    String idservicio;
    /**
     * direccion is a single String. There is no separate referencia or fecha here, and those two
     * are the values ServicioClienteResponse adds.
     */
    String direccion;
    String nombre;
    String numero;
    String placa;
    String marca;
    String color;
    String modelo;
    String dni;
    /**
     * The position arrives as two Strings, so a caller placing a marker must parse both, and
     * Double.parseDouble throws on null or on text that is not a number.
     */
    String latitud;
    String longitud;
    /**
     * estado and estadoservicio are separate fields with separate getters, so code checking status
     * must pick the right one.
     */
    String estado;
    String estadoservicio;
    String foto;
    String telefono;
    /**
     * There are two phone fields, telefono and telefono_driver; getTelefono returns only the
     * first.
     */
    String telefono_driver;
    String mensaje;
    /**
     * This is a primitive boolean, so it is false unless set; this class reads it through isError,
     * while ServicioClienteResponse uses getError.
     */
    boolean error;


    /**
     * Nineteen positional parameters, eighteen of them Strings, so a swapped pair compiles
     * silently; error comes last, after mensaje.
     */
    public ServicioActivoResponse(String user, String idservicio, String direccion, String nombre, String numero, String placa, String marca, String color, String modelo, String dni, String latitud, String longitud, String estado, String estadoservicio, String foto, String telefono, String telefono_driver, String mensaje, boolean error) {
        this.user = user;
        this.idservicio = idservicio;
        this.direccion = direccion;
        this.nombre = nombre;
        this.numero = numero;
        this.placa = placa;
        this.marca = marca;
        this.color = color;
        this.modelo = modelo;
        this.dni = dni;
        this.latitud = latitud;
        this.longitud = longitud;
        this.estado = estado;
        this.estadoservicio = estadoservicio;
        this.foto = foto;
        this.telefono = telefono;
        this.telefono_driver = telefono_driver;
        this.mensaje = mensaje;
        this.error = error;
    }

    public String getColor() {
        return color;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getDni() {
        return dni;
    }

    public String getEstado() {
        return estado;
    }

    public String getEstadoservicio() {
        return estadoservicio;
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

    public String getTelefono() {
        return telefono;
    }

    public String getTelefono_driver() {
        return telefono_driver;
    }

    public String getUser() {
        return user;
    }

    public boolean isError() {
        return error;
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
