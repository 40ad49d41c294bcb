/*
 * Immutable pair of a numeric rating and a comment, fixed at construction.
 */
package pe.alrelor.app.model;

public class FinalizarBody {

    final int calificacion;
    final String comentario;

    public FinalizarBody( int calificacion, String comentario ) {
        this.calificacion = calificacion;
        this.comentario= comentario;

    }

}
