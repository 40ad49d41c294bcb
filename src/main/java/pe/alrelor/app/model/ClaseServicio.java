package pe.alrelor.app.model;

/**
 * One past service of the user; field names are the JSON keys and every value stays as raw text.
 */
public class ClaseServicio {

    /**
     * Package-private fields named as the JSON keys. Gson fills them by reflection, so renaming a
     * field loses its value.
     */
    String color;
    String conductor;
    String direccion;
    /**
     * Raw state code, for example "04" for a cancelled service.
     */
    String estado;
    String foto;
    /**
     * Time as sent by the server; nothing here parses it.
     */
    String hora;
    String marca;
    String modelo;
    String movil;
    String placa;
    String zona;

    public String getColor() {
        return color;
    }

    public String getConductor() {
        return conductor;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getEstado() {
        return estado;
    }

    public String getFoto() {
        return foto;
    }

    public String getHora() {
        return hora;
    }

    public String getMarca() {
        return marca;
    }

    public String getModelo() {
        return modelo;
    }

    public String getMovil() {
        return movil;
    }

    public String getPlaca() {
        return placa;
    }

    public String getZona() {
        return zona;
    }
}
