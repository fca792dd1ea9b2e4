/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package retrofit.request;

public class PosIncidenciaRequest {
}
