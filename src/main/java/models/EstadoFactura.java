/*
 * Pairs an Estado with an Email, both Strings set by the constructor and changeable through
 * setters.
 */
package models;

public class EstadoFactura {

    String Estado;
    String Email;

    public EstadoFactura(String estado, String email) {
        Estado = estado;
        Email = email;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

}
