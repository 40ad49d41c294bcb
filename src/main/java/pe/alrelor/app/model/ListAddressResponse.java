/*
 * Wraps an address list with a record count, an error flag and a message; the fields are
 * package-private and read through getters.
 */
package pe.alrelor.app.model;

import java.util.ArrayList;
import java.util.List;

public class ListAddressResponse {

    int registros;
    boolean error;
    String mensaje;
    /**
     * The constructor replaces this empty list with its own argument, so passing null leaves
     * getDireccion returning null.
     */
    List<ClaseDireccion> direccion=new ArrayList<ClaseDireccion>();

    public ListAddressResponse(int registros, boolean error, String mensaje, List<ClaseDireccion> direccion) {
        this.registros = registros;
        this.error = error;
        this.mensaje = mensaje;
        this.direccion = direccion;
    }

    public List<ClaseDireccion> getDireccion() {
        return direccion;
    }

    public boolean getError() {
        return error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public int getRegistros() {
        return registros;
    }
}
