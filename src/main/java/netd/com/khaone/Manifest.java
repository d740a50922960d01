/*
 * Holds the app's cloud-to-device messaging permission name as a constant.
 */
package netd.com.khaone;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "netd.com.khaone.permission.C2D_MESSAGE";
    }
}
