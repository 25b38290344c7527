// Replacement for the item class of the lucky-wheel library, which is not served here.
package f1;

public class WheelItem {
    public String topText;
    public int icon;
    public int color;
}
