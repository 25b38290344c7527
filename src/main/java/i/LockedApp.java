/*
 * Plain row holder for one entry of the locked_apps table.
 */
package i;

public class LockedApp {
    public String name, pkg;
    public boolean isCurrentUser;
}
