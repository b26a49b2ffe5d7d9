/*
 * Holds the fully qualified name of the app's C2D_MESSAGE permission as a constant.
 */
package ixtevio.callerid.location.gps.piano;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ixtevio.callerid.location.gps.piano.permission.C2D_MESSAGE";
    }
}
