/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package ninja.mbs.amjaadi;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "ninja.mbs.amjaadi.permission.C2D_MESSAGE";
  }
}
