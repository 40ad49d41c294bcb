package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Generic error/mensaje reply; error comes back as a String, "0" meaning success.
 */
public class SimpleResponse {

    /**
     * A String, so compare it to "0" with equals.
     */
    @SerializedName("error")
    private String error;

    /**
     * Null when the key is absent.
     */
    @SerializedName("mensaje")
    private String mensaje;

    public String getError() {
        return error;
    }

    public String getMensaje() {
        return mensaje;
    }
}
