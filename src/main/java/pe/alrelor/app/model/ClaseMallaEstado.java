/*
 * Records one points transfer and its status, and turns the raw codes into display text.
 * getNombreEstado maps the estado code to a label, getTipoPunto classifies the entry by
 * idcliente_web, and toString uses that same test to pick which of the two point counts to show.
 * estado and idcliente_web must be set before these three methods are called.
 */
package pe.alrelor.app.model;

public class ClaseMallaEstado {


    String estado;
    String fechaenvio;
    String idcliente;
    String idcliente_web;
    String idcliente_webusuario;
    String nombrecliente;
    int ptos_app;
    int ptos_emp;


    public ClaseMallaEstado()
    {

    }

    public String getEstado() {
        return estado;
    }

    public String getFechaenvio() {
        return fechaenvio;
    }

    public String getIdcliente() {
        return idcliente;
    }

    public String getIdcliente_web() {
        return idcliente_web;
    }

    public String getIdcliente_webusuario() {
        return idcliente_webusuario;
    }

    public String getNombreEstado(){

        // The codes map as "0" to POR CONFIRMAR, "1" to CONFIRMADO and "2" to RECHAZADO. Any other
        // code, such as "3", gives an empty string, while a null estado makes equals throw
        // NullPointerException.
        if(estado.equals("0")){
            return "POR CONFIRMAR";
        }else if(estado.equals("1")){
            return "CONFIRMADO";
        }else if(estado.equals("2")){
            return "RECHAZADO";
        }

        return "";
    }

    public String getNombrecliente() {
        return nombrecliente;
    }

    public int getPtos_app() {
        return ptos_app;
    }

    public int getPtos_emp() {
        return ptos_emp;
    }



    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setFechaenvio(String fechaenvio) {
        this.fechaenvio = fechaenvio;
    }

    public void setIdcliente(String idcliente) {
        this.idcliente = idcliente;
    }

    public void setIdcliente_web(String idcliente_web) {
        this.idcliente_web = idcliente_web;
    }

    public void setIdcliente_webusuario(String idcliente_webusuario) {
        this.idcliente_webusuario = idcliente_webusuario;
    }

    public void setNombrecliente(String nombrecliente) {
        this.nombrecliente = nombrecliente;
    }

    public void setPtos_app(int ptos_app) {
        this.ptos_app = ptos_app;
    }

    public void setPtos_emp(int ptos_emp) {
        this.ptos_emp = ptos_emp;
    }

    public int getTipoPunto() {
        int tipo =0;

        // Returns 0 only when idcliente_web is exactly "0", and 1 for any other non-null value.
        if(!idcliente_web.equals("0")){
            tipo =1;
        }
        return tipo;
    }


    public String toString() {
        String cadena="";
        // Uses the same "0" test as getTipoPunto. With idcliente_web "0", ptos_app 25 and
        // nombrecliente "Bodega", the result is "25 puntos - Bodega"; any other idcliente_web
        // shows ptos_emp instead.
        if(idcliente_web.equals("0")) {
            cadena = String.valueOf(this.ptos_app);
        }else{
            cadena = String.valueOf(this.ptos_emp);
        }
        cadena=cadena+" puntos - "+this.nombrecliente;

        return cadena;
    }

}
