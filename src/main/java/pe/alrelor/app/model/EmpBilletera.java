package pe.alrelor.app.model;

/**
 * One wallet company as the server sends it: its keys are the fields of ClaseMallaEmp, so each one
 * goes to AdapterMallaEmpresas as it comes.
 */
public class EmpBilletera extends ClaseMallaEmp {
}
