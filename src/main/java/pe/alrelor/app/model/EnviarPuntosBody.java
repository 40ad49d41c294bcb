/*
 * Immutable bundle of the five values of a points transfer, all strings, fixed in the constructor
 * with no getters. Arguments are stored as given, with no null or format checks.
 */
package pe.alrelor.app.model;

public class EnviarPuntosBody {

    final String idcliente;
    final String idcliente_webusuario;
    final String tm_idcliente_malla_local;
    final String puntos;
    final String tipopunto;

    public EnviarPuntosBody( String idcliente, String idcliente_webusuario,
                                String tm_idcliente_malla_local, String puntos, String tipopunto  ) {
        this.idcliente = idcliente;
        this.idcliente_webusuario= idcliente_webusuario;
        this.tm_idcliente_malla_local = tm_idcliente_malla_local;
        this.puntos= puntos;
        this.tipopunto = tipopunto;
    }

}
