/*
 * Result holder with an error flag, a message and a service id, exposed through plain getters and
 * setters.
 */
package pe.alrelor.app.model;

public class InsertaServicioResponse {


    private boolean error;
    private String mensaje;
    private String idservicio;

    /**
     * The argument order here is error, mensaje, idservicio, which is the reverse of
     * InsertaServicioEmpResponse's constructor, although both classes hold the same three values.
     */
    public InsertaServicioResponse(boolean error, String mensaje, String idservicio) {
        this.error = error;
        this.mensaje = mensaje;
        this.idservicio = idservicio;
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
