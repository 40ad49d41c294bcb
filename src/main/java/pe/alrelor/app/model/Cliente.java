/*
 * Keeps the signed-in customer's name, surname, email, phone, password and connection flag in
 * static fields, so every Cliente instance reads and writes one shared set of values. The instance
 * getters and setters are only routes to that shared state.
 */
package pe.alrelor.app.model;

public class Cliente {

    public static String nombre;
    public static String apellido;
    public static String correo;
    public static String telefono;
    public static String password;
    public static boolean conectado;

    /**
     * Creating any instance resets the shared fields to empty strings and false, wiping data that
     * another instance had set.
     */
    public Cliente()
    {
        nombre = "";
        apellido = "";
        correo = "";
        password = "";
        telefono = "";
        conectado = false;
    }

    public String getApellido() {
        return apellido;
    }

    public String getCorreo() {
        return correo;
    }

    public String getNombre() {
        return nombre;
    }

    public String getPassword() {
        return password;
    }

    public String getTelefono() {
        return telefono;
    }

    public boolean getconectado() { return conectado; }


    public void setApellido(String apellido) {
        Cliente.apellido = apellido;
    }

    public void setConectado(boolean conectado) {
        Cliente.conectado = conectado;
    }

    public void setCorreo(String correo) {
        Cliente.correo = correo;
    }

    public void setNombre(String nombre) {
        Cliente.nombre = nombre;
    }

    public void setPassword(String password) {
        Cliente.password = password;
    }

    public void setTelefono(String telefono) {
        Cliente.telefono = telefono;
    }

    /**
     * Performs the same reset as the constructor without creating a new object.
     */
    public void clean(){

        nombre = "";
        apellido = "";
        correo = "";
        password = "";
        telefono = "";
        conectado = false;

    }
}
