/*
 * Holds the user's profile reply behind plain getters, with JSON keys matching the field names;
 * error is a boolean here, whereas SimpleResponse and MallaResponse carry their status as a String
 * code.
 */
package pe.alrelor.app.model;

/**
 * Profile of the user; field names are the JSON keys.
 */
public class UserResponse {
    boolean error;
    String mensaje;
    String nombre;
    String apellido;
    String telefono;
    String correo;

    public boolean getError() {
        return error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getCorreo() {
        return correo;
    }
}
