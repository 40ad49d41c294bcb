/*
 * Describes one company linked to the customer: its name, three client identifiers and a
 * modoservicio value, all public strings with plain accessors.
 */
package pe.alrelor.app.model;

public class Empresa {

public String empresa;
public String idcliente;
public String idcliente_web;
public String idcliente_webusuario;
public String modoservicio;

public Empresa(){

}

public String getEmpresa() {
        return empresa;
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

public String getModoservicio() {
        return modoservicio;
        }

public void setEmpresa(String empresa) {
        this.empresa = empresa;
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

public void setModoservicio(String modoservicio) {
        this.modoservicio = modoservicio;
        }

/**
 * String conversion returns only the company name, so an Empresa rendered as text shows just that
 * name. It is null if empresa was never set.
 */
public String toString(){
        return this.empresa;
        }

        }
