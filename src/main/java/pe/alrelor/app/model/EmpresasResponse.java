package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson wrapper for the companies of a user; count is a String and has to be parsed.
 */
public class EmpresasResponse {

    /**
     * Kept as text; it must be non-null and non-empty before parsing.
     */
    @SerializedName("count")
    private String count;

    /**
     * Left null, not an empty list, when the key is absent.
     */
    @SerializedName("empresas")
    private List<Empresa> empresas;

    public String getCount() {
        return count;
    }

    public List<Empresa> getEmpresas() {
        return empresas;
    }
}
