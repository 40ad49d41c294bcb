package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson wrapper for the cost centres of a company user; count is a String and has to be parsed.
 */
public class CentroCostosResponse {

    /**
     * Kept as text; it must be non-null and non-empty before Integer.parseInt.
     */
    @SerializedName("count")
    private String count;

    /**
     * Left null, not an empty list, when the key is missing from the reply.
     */
    @SerializedName("centrocostos")
    private List<CentroCostos> centrocostos;

    public String getCount() {
        return count;
    }

    public List<CentroCostos> getCentrocostos() {
        return centrocostos;
    }
}
