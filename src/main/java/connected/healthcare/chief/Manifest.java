/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package connected.healthcare.chief;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "connected.healthcare.chief.permission.C2D_MESSAGE";
  }
}
