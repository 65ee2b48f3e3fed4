/*
 * Holds the app's custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package ultimate.lovebirds.photo.frame.editor;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "ultimate.lovebirds.photo.frame.editor.permission.C2D_MESSAGE";
    }
}
