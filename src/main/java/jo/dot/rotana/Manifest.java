/*
 * Holds the name of the app's custom C2D_MESSAGE permission as a constant.
 */
package jo.dot.rotana;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jo.dot.rotana.permission.C2D_MESSAGE";
    }
}
