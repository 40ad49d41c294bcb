/*
 * Carries a login result: user details, an error flag with its message, and estado and servicioid,
 * each with a getter and a setter.
 */
package pe.alrelor.app.model;

public class LoginResponse {
    String username;
    String apellido;
    /**
     * The field, getter, setter and constructor parameter all use the name elefono, so renaming
     * one means renaming all four.
     */
    String elefono;
    String userid;
    boolean error;
    String mensaje;
    String estado;
    String servicioid;

    /**
     * Eight positional parameters, seven of them Strings, so a swapped pair compiles without
     * warning; error sits fifth.
     */
    public LoginResponse(String username, String apellido, String elefono, String userid, boolean error, String mensaje, String estado, String servicioid) {
        this.username = username;
        this.apellido = apellido;
        this.elefono = elefono;
        this.userid = userid;
        this.error = error;
        this.mensaje = mensaje;
        this.estado = estado;
        this.servicioid = servicioid;
    }

    public String getApellido() {
        return apellido;
    }

    public String getElefono() {
        return elefono;
    }

    public String getEstado() {
        return estado;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getServicioid() {
        return servicioid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The flag is a primitive boolean, so it reads false whenever it was never set to true.
     */
    public boolean isError() {
        return error;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public void setElefono(String elefono) {
        this.elefono = elefono;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setServicioid(String servicioid) {
        this.servicioid = servicioid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
