/*
 * Keeps the address and options of the service being requested in static fields, so all code sees
 * one shared request at a time. Three reset paths clear different subsets. The constructor clears
 * the address and coordinates, sets guardarDireccion to "N" and sets porhoras to 0. clean clears
 * the same address data but sets autorizarLlamada to "Y" and tipoMovil to 1 instead of touching
 * porhoras. cleanNoPrincipales keeps direccion, zona, calle and the coordinates and clears only
 * the secondary fields. None of them changes tipoServicio, which keeps its last value until
 * setTipoServicio is called.
 */
package pe.alrelor.app.model;

/**
 * Clase Direccion
 *
 * Clase que sirve para almacenar informacion sobre el servicio que se va a pedir.
 */
public class Direccion
{

    //Variables para almacenar la informacion de la direccion del servicio que se desea pedir
    public static String direccion;
    public static String zona;
    public static String calle;
    public static String numero;
    public static String block;
    public static String dpto;
    public static String referencia;
    /**
     * A boxed Double lets null mark coordinates as not yet known. The reset paths store null here,
     * so callers must check before unboxing.
     */
    public static Double latitud;
    public static Double longitud;
    public static String guardarDireccion;
    /**
     * Static int fields start at 0 when the class loads and hold that value until a setter or
     * reset runs.
     */
    public static int tipoServicio;
    public static int tipoMovil;
    public static String autorizarLlamada;
    public static int  porhoras;

    /**
     * Constructor de Direccion
     *
     * Cuando se instancia reinicia los datos de la direccion, guardarDireccion y porhoras
     *
     */
    public Direccion()
    {

        // Goes through the static setters, so building an instance changes the shared request
        // state for every user of the class.
        setDireccion("");
        setZona("");
        setCalle("");
        setNumero("");
        setBlock("");
        setDpto("");
        setReferencia("");
        setLatitud(null);
        setLongitud(null);
        setGuardarDireccion("N");
        setPorhoras(0);
    }/** end Direccion **/

    /**
     * METODO CLEAN
     *
     * Reinicia los valores de las variables
     *
     */
    public static void clean()
    {
        setDireccion("");
        setZona("");
        setCalle("");
        setNumero("");
        setBlock("");
        setDpto("");
        setReferencia("");
        setLatitud(null);
        setLongitud(null);
        setGuardarDireccion("N");
        // Unlike the constructor, this sets autorizarLlamada and tipoMovil but leaves porhoras
        // unchanged.
        setAutorizarLlamada("Y");
        setTipoMovil(1);
    }/** end clean() **/

    /**
     * METODO CLEAN NO PRINCIPALES
     *
     * Reinicia los valores de las variables que no son principales de la direccion
     *
     */
    public static void cleanNoPrincipales()
    {

        // Assigns the fields directly instead of through setters. direccion, zona, calle, latitud
        // and longitud survive this call, so the chosen location stays while its details are
        // cleared.
        referencia = "";
        numero = "";
        dpto = "";
        block = "";
        guardarDireccion="N";
        autorizarLlamada="Y";
        tipoMovil=1;
    }/** end cleanNoPrincipales() **/


    public static String getAutorizarLlamada() {
        return autorizarLlamada;
    }

    public static String getBlock() {
        return block;
    }

    public static String getCalle() {
        return calle;
    }

    public static String getDireccion() {
        return direccion;
    }

    public static String getDpto() {
        return dpto;
    }

    public static String getGuardarDireccion() {
        return guardarDireccion;
    }

    public static Double getLatitud() {
        return latitud;
    }

    public static Double getLongitud() {
        return longitud;
    }

    public static String getNumero() {
        return numero;
    }

    public static int getPorhoras() {
        return porhoras;
    }

    public static String getReferencia() {
        return referencia;
    }

    public static int getTipoMovil() {
        return tipoMovil;
    }

    public static int getTipoServicio() {
        return tipoServicio;
    }

    public static String getZona() {
        return zona;
    }

    public static void setAutorizarLlamada(String autorizarLlamada) {
        Direccion.autorizarLlamada = autorizarLlamada;
    }

    public static void setBlock(String block) {
        Direccion.block = block;
    }

    public static void setCalle(String calle) {
        Direccion.calle = calle;
    }

    public static void setDireccion(String direccion) {
        Direccion.direccion = direccion;
    }

    public static void setDpto(String dpto) {
        Direccion.dpto = dpto;
    }

    public static void setGuardarDireccion(String guardarDireccion) {
        Direccion.guardarDireccion = guardarDireccion;
    }

    public static void setLatitud(Double latitud) {
        Direccion.latitud = latitud;
    }

    public static void setLongitud(Double longitud) {
        Direccion.longitud = longitud;
    }

    public static void setNumero(String numero) {
        Direccion.numero = numero;
    }

    public static void setPorhoras(int porhoras) {
        Direccion.porhoras = porhoras;
    }

    public static void setReferencia(String referencia) {
        Direccion.referencia = referencia;
    }

    public static void setTipoMovil(int tipoMovil) {
        Direccion.tipoMovil = tipoMovil;
    }

    public static void setTipoServicio(int tipoServicio) {
        Direccion.tipoServicio = tipoServicio;
    }

    public static void setZona(String zona) {
        Direccion.zona = zona;
    }
}/** end Direccion **/
