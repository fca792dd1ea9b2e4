/*
 * Carries no fields, so only the call's success or failure matters to callers.
 */
package retrofit.response;

/**
 * Answer of APIInterface.crearQueja. CasoNuevoActivity only checks the HTTP code and reads no
 * field of it.
 */
public class CrearIncidenciaResponse {

    public CrearIncidenciaResponse() {
    }
}
