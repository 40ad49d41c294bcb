/*
 * Request payload for inserting a service. The constructor fills twenty fields once, and because
 * the class has no getters or setters, the object is read back only when Gson writes each field
 * under its @SerializedName key.
 */
package pe.alrelor.app.model;

import com.google.gson.annotations.SerializedName;

public class InsertaServicioEmpBody {

    /**
     * The keys are snake_case while the fields are camelCase, so renaming a field is harmless, but
     * changing an annotation value changes the key that is sent.
     */
    @SerializedName("idcliente")
    private String idCliente;
    @SerializedName("idcliente_webusuario")
    private String idClienteWebUsuario;
    @SerializedName("idcliente_webcc")
    private String idClienteWebCC;
    @SerializedName("idusuario_recep")
    private String idUsuarioRecep;
    @SerializedName("cliente")
    private String cliente;
    @SerializedName("nota")
    private String nota;
    @SerializedName("motivo")
    private String motivo;
    @SerializedName("destino")
    private String destino;
    @SerializedName("telefono_llamada")
    private String telefonoLlamada;
    @SerializedName("dir_recojo")
    private String dirRecojo;
    @SerializedName("zona")
    private String zona;
    @SerializedName("latitud_cliente")
    private String latitudCliente;
    @SerializedName("longitud_cliente")
    private String longitudCliente;
    @SerializedName("externo")
    private String externo;
    /**
     * This is the only non-String field. Gson writes it as a JSON number, for example 2 rather
     * than "2", and as a primitive it is always written, while a null String field is left out
     * under Gson's default settings.
     */
    @SerializedName("porhoras")
    private int porHoras;
    @SerializedName("es_compra")
    private String esCompra;
    @SerializedName("es_delivery")
    private String esDelivery;
    @SerializedName("tipo_servicio")
    private String tipoServicio;
    @SerializedName("modo_servicio")
    private String modoServicio;
    @SerializedName("platform")
    private String platform;

    /**
     * Every parameter except porHoras is a String in one long positional list, so swapping two
     * arguments at a call site still compiles; callers must follow this order exactly.
     */
    public InsertaServicioEmpBody(String idCliente, String idClienteWebUsuario, String idClienteWebCC, String idUsuarioRecep, String cliente, String nota, String motivo, String destino, String telefonoLlamada, String dirRecojo, String zona, String latitudCliente, String longitudCliente, String externo, int porHoras, String esCompra, String esDelivery, String tipoServicio, String modoServicio, String platform) {
        this.idCliente = idCliente;
        this.idClienteWebUsuario = idClienteWebUsuario;
        this.idClienteWebCC = idClienteWebCC;
        this.idUsuarioRecep = idUsuarioRecep;
        this.cliente = cliente;
        this.nota = nota;
        this.motivo = motivo;
        this.destino = destino;
        this.telefonoLlamada = telefonoLlamada;
        this.dirRecojo = dirRecojo;
        this.zona = zona;
        this.latitudCliente = latitudCliente;
        this.longitudCliente = longitudCliente;
        this.externo = externo;
        this.porHoras = porHoras;
        this.esCompra = esCompra;
        this.esDelivery = esDelivery;
        this.tipoServicio = tipoServicio;
        this.modoServicio = modoServicio;
        this.platform = platform;

    }


}
