/*
 * Plain mutable record of a cost centre's name, id and order, all public strings with matching
 * accessors.
 */
package pe.alrelor.app.model;

public class CentroCostos {


    public String centrocostos;

    public String idcentrocostos;
    public String orden;

    public CentroCostos()
    {

    }

    public String getCentrocostos() { return centrocostos; }

    public String getIdCentroCostos() {
        return idcentrocostos;
    }

    public String getOrden() {
        return orden;
    }

    public void setCentrocostos(String centrocostos) {
        this.centrocostos = centrocostos;
    }

    public void setIdCentroCostos(String idcentrocostos) {
        this.idcentrocostos = idcentrocostos;
    }

    public void setOrden(String orden) {
        this.orden = orden;
    }

    /**
     * String conversion yields only the centrocostos value, so it is null when that field was
     * never set.
     */
    public String toString(){
        return this.centrocostos;
    }

}
