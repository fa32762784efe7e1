/*
 * Exposes the app's custom messaging permission name as a string constant.
 */
package pritevo.shraddhachildrenacademy;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "pritevo.shraddhachildrenacademy.permission.C2D_MESSAGE";
  }
}
