/*
 * Plain row holder for one entry of the hidden_apps table.
 */
package i;

public class HiddenApp {
    public String name, pkg;
    public boolean isCurrentUser;
}
