/*
 * Keeps one order as static fields shared by the whole process; limpiarPedido resets all of them.
 */
package pe.alrelor.app.model;

public class Pedido {
    public static String fecha_pedido;
    public static String  idservicio;
    public static String direccion;
    public static String nombrecliente;
    public static String email;
    public static String telefono;
    public static String idcliente;
    public static String referencia;
    public static double latitud =0.0;
    public static  double longitud=0.0;





    /**
     * Strings are reset to "" rather than null, but before the first call they are still null, so
     * readers must handle both.
     */
    public static void limpiarPedido(){
        fecha_pedido  ="";
        idservicio  = "";
        direccion  = "";
        nombrecliente   = "";
        email  = "";
        telefono = "" ;
        idcliente  = "";
        referencia  = "";
        latitud = 0.0;
        longitud = 0.0;
    }
}
