/*
 * Wraps one string, VaidarNis, set by the only constructor and replaceable through its setter;
 * there is no no-argument constructor.
 */
package retrofit.response;

public class ValidarContratoResponse {

    String VaidarNis;

    public ValidarContratoResponse(String vaidarNis) {
        VaidarNis = vaidarNis;
    }

    public String getVaidarNis() {
        return VaidarNis;
    }

    public void setVaidarNis(String vaidarNis) {
        VaidarNis = vaidarNis;
    }
}
