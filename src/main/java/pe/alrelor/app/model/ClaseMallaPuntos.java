/*
 * Holds a client's point balances, ptos_app and ptos_emp, along with the client identifiers and
 * name, and derives a type code and a display line from idcliente_web. getTipoPunto and toString
 * apply the same rule: "0" selects the app points and type 0, while anything else selects the
 * company points and type 1. Both require idcliente_web to be non-null, since they call equals on
 * it.
 */
package pe.alrelor.app.model;

public class ClaseMallaPuntos {


    String idcliente;
    String idcliente_web;
    String idcliente_webusuario;
    String nombrecliente;
    int ptos_app;
    int ptos_emp;

    public ClaseMallaPuntos()
    {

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

    public String getNombrecliente() {
        return nombrecliente;
    }

    public int getPtos_app() {
        return ptos_app;
    }

    public int getPtos_emp() {
        return ptos_emp;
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

        // For example, idcliente_web "7" gives 1 and idcliente_web "0" gives 0.
        if(!idcliente_web.equals("0")){
            tipo =1;
        }
        return tipo;
    }


    public String toString() {
        String cadena="";
        if(idcliente_web.equals("0")) {
            cadena = String.valueOf(this.ptos_app);
        }else{
            cadena = String.valueOf(this.ptos_emp);
        }
        // With ptos_emp 40 and nombrecliente "Market" under a non-"0" id, the result is "40 puntos
        // - Market".
        cadena=cadena+" puntos - "+this.nombrecliente;

        return cadena;
    }

}
