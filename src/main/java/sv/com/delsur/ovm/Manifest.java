/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package sv.com.delsur.ovm;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "sv.com.delsur.ovm.permission.C2D_MESSAGE";
    }
}
