/*
 * Holds the result of an insert call, namely the new service id, a message and an error flag,
 * behind plain getters and setters.
 */
package pe.alrelor.app.model;

public class InsertaServicioEmpResponse {

    private String idservicio;
    private String mensaje;
    private boolean error;

    /**
     * Holds the same three values as InsertaServicioResponse, but this constructor takes them in
     * reverse order, so check which class a call site builds.
     */
    public InsertaServicioEmpResponse(String idservicio, String mensaje, boolean error) {
        this.idservicio = idservicio;
        this.mensaje = mensaje;
        this.error = error;
    }

    public String getIdservicio() {
        return idservicio;
    }

    public String getMensaje() {
        return mensaje;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setIdservicio(String idservicio) {
        this.idservicio = idservicio;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
