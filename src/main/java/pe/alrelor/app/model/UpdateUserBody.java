package pe.alrelor.app.model;

/**
 * Profile update body; Gson sends the keys nombre, apellido and telefono taken from these field
 * names.
 */
public class UpdateUserBody {
    /**
     * Renaming a field changes the JSON key that is sent.
     */
    final String nombre, apellido, telefono;

    public UpdateUserBody(String nombre, String apellido, String telefono) {
        this.nombre = nombre;
        this.apellido = apellido;
        this.telefono = telefono;
    }
}
