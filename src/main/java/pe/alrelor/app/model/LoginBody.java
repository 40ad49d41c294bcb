/*
 * Login request holding user and pass, fixed once built.
 */
package pe.alrelor.app.model;

public class LoginBody {
    final String user, pass;

    public LoginBody(String user, String pass){
        this.user = user;
        this.pass = pass;
    }
}
