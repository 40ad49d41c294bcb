package pe.alrelor.app.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.List;

/**
 * error and count are Strings, not boolean and int. puntos arrives as one object when count is 1
 * and as an array when it is more; both are read as a list.
 */
public class PuntosResponse {

    @SerializedName("puntos")
    @JsonAdapter(OneOrMany.class)
    private List<Puntos> puntos;
    @SerializedName("mensaje")
    private String mensaje;
    @SerializedName("error")
    private String error;
    @SerializedName("count")
    private String count;

    public String getCount() {
        return count;
    }

    public String getError() {
        return error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public List<Puntos> getPuntos() {
        return puntos;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setPuntos(List<Puntos> puntos) {
        this.puntos = puntos;
    }

    @Override
    public String toString() {
        // puntos is checked for null before use, although string concatenation would print a null
        // field as the text null anyway.
        return "RespuestaPuntos {" +
                "puntos=" + ( puntos != null ? puntos.toString() : "null") +
                ", mensaje='" + mensaje + '\'' +
                ", error='" + error + '\'' +
                ", count='" + count + '\'' +
                '}';
    }

    /** Reads a single puntos object as a list of one, and writes a list of one back as that object. */
    static class OneOrMany implements JsonDeserializer<List<Puntos>>, JsonSerializer<List<Puntos>> {
        @Override
        public List<Puntos> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonArray many = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
            if (!json.isJsonArray()) {
                many.add(json);
            }
            return context.deserialize(many, type);
        }

        @Override
        public JsonElement serialize(List<Puntos> puntos, Type type, JsonSerializationContext context) {
            return puntos.size() == 1 ? context.serialize(puntos.get(0)) : context.serialize(puntos, type);
        }
    }
}
