/*
 * Holds nine configuration values, each with a getter and a setter: estado_app with
 * estado_app_mensaje, api_key, api_places, show_notify, url_server and the three sinch_ fields.
 */
package pe.alrelor.app.model;

public class Parametros {

    /**
     * This is a Boolean wrapper, not a boolean, so a missing value leaves it null. Using
     * getEstado_app() directly in a condition then throws NullPointerException on unboxing, and
     * the same holds for show_notify.
     */
    private Boolean estado_app;
    private String estado_app_mensaje;
    private String api_key;
    private String api_places;
    private Boolean show_notify;
    private String url_server;
    private String sinch_key;
    private String sinch_secret;
    /**
     * The field, getter and setter all keep the spelling enviroment, so code calling
     * getSinch_enviroment must use that spelling too.
     */
    private String sinch_enviroment;

    public String getApi_key() {
        return api_key;
    }

    public String getApi_places() {
        return api_places;
    }

    public Boolean getEstado_app() {
        return estado_app;
    }

    public String getEstado_app_mensaje() {
        return estado_app_mensaje;
    }

    public Boolean getShow_notify() {
        return show_notify;
    }

    public String getSinch_enviroment() {
        return sinch_enviroment;
    }

    public String getSinch_key() {
        return sinch_key;
    }

    public String getSinch_secret() {
        return sinch_secret;
    }

    public String getUrl_server() {
        return url_server;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public void setApi_places(String api_places) {
        this.api_places = api_places;
    }

    public void setEstado_app(Boolean estado_app) {
        this.estado_app = estado_app;
    }

    public void setEstado_app_mensaje(String estado_app_mensaje) {
        this.estado_app_mensaje = estado_app_mensaje;
    }

    public void setShow_notify(Boolean show_notify) {
        this.show_notify = show_notify;
    }

    public void setSinch_enviroment(String sinch_enviroment) {
        this.sinch_enviroment = sinch_enviroment;
    }

    public void setSinch_key(String sinch_key) {
        this.sinch_key = sinch_key;
    }

    public void setSinch_secret(String sinch_secret) {
        this.sinch_secret = sinch_secret;
    }

    public void setUrl_server(String url_server) {
        this.url_server = url_server;
    }
}
