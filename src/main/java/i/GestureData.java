/*
 * Plain row holder for one binding in the gestures table.
 */
package i;

public class GestureData {
    public String gestureName, appName, pkg, activityInfoName;
}
