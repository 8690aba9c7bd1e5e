/*
 * Plain mutable holder of four int values with getters and setters.
 */
package best.pro.bulbsmash.data;

/** Points of the four bulb colours of a multiplayer match (purple, red, yellow, blue). */
public class Margins {
    /**
     * Defaults are 10, 20, 30 and 40, so a fresh instance is not all zero. A caller that wants
     * zeros must set each one.
     */
    private int marginTop = 10;
    private int marginRight = 20;
    private int marginBottom = 30;
    private int marginLeft = 40;

    public int getMarginTop() { return marginTop; }
    public void setMarginTop(int marginTop) { this.marginTop = marginTop; }
    public int getMarginRight() { return marginRight; }
    public void setMarginRight(int marginRight) { this.marginRight = marginRight; }
    public int getMarginBottom() { return marginBottom; }
    public void setMarginBottom(int marginBottom) { this.marginBottom = marginBottom; }
    public int getMarginLeft() { return marginLeft; }
    public void setMarginLeft(int marginLeft) { this.marginLeft = marginLeft; }
}
