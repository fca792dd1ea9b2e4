/*
 * Holds two string fields that a JSON reader fills in; the code itself never sets them and only
 * reads them through the getters.
 */
package retrofit.models;

/**
 * Error body of the token server (OAuth): {"error": "...", "error_description": "..."}. Both stay
 * null when the body had neither, e.g. after ErrorUtils.parseError could not read it.
 */
public class ErrorJson {

    private String error;
    private String error_description;

    public ErrorJson() {
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
