/*
 * Immutable set of the fourteen values needed to create a service request, fixed in the
 * constructor with no getters or checks. Its fields mirror much of the Direccion address data and
 * add user, device and app version values.
 */
package pe.alrelor.app.model;

public class InsertaServicioBody {


    final String userid;
    final String direccion;
    final String zona;
    final String calle;
    final String num;
    final String block;
    final String dpto;
    final String referencia;
    /**
     * Like Direccion's coordinates, this is a boxed Double, so a null latitude or longitude is
     * stored as null rather than 0.
     */
    final Double latitud;
    final Double longitud;
    final String guardardireccion;
    final int versionequipo;
    final String versionapk;
    final int tipocar;

    public InsertaServicioBody(String userid, String direccion, String zona, String calle, String num,
                               String block, String dpto, String referencia, Double latitud ,Double  longitud,
                               String guardardireccion, int versionequipo, String versionapk, int tipocar ) {
        this.userid = userid;
        this.direccion = direccion;
        this.zona = zona;
        this.calle = calle;
        this.num = num;
        this.block = block;
        this.dpto = dpto;
        this.referencia = referencia;
        this.latitud = latitud;
        this.longitud = longitud;
        this.guardardireccion = guardardireccion;
        this.versionequipo = versionequipo;
        this.versionapk = versionapk;
        this.tipocar = tipocar;

    }




}
