/*
 * Wraps a list of Historial records under a single HistorialConsumo field, with a getter and a
 * setter.
 */
package retrofit.response;

import java.util.List;

import models.Historial;

public class HistorialConsumoResponse {
    /**
     * Package-private and without an initializer, so after the no-argument constructor it stays
     * null until a setter or whatever fills the object assigns it.
     */
    List<Historial> HistorialConsumo;

    public HistorialConsumoResponse() {

    }

    public HistorialConsumoResponse(List<Historial> historialConsumo) {
        HistorialConsumo = historialConsumo;
    }

    public List<Historial> getHistorialConsumo() {
        return HistorialConsumo;
    }

    public void setHistorialConsumo(List<Historial> historialConsumo) {
        HistorialConsumo = historialConsumo;
    }
}
