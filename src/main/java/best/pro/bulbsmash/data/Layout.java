/*
 * Holds one product's fields as a plain mutable bean, with several getter and setter names bound
 * to the same field, so callers using different names share one value. Strings other than title
 * and subtitle start empty, and numbers start at zero.
 */
package best.pro.bulbsmash.data;

/**
 * An order or store product. The callers name its fields in several ways: type (setType, setNote,
 * setAction, getType, getNote), price (price, scale, amount, entryFee), name (title, header), offer
 * text (subtitle, footer), count (height).
 */
public class Layout {
    private String id = "";
    /**
     * title and subtitle start null, unlike the other strings, so getTitle, getHeader, getSubtitle
     * and getFooter can return null before anything is set.
     */
    private String title;
    private String subtitle;
    private String description = "";
    private String type = "";
    private float price;
    private int count;
    private String caption = "";
    private String hint = "";
    private int depth;
    private String userId = "";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public String getHeader() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public String getFooter() { return subtitle; }
    /**
     * Accepts any object and stores its String.valueOf text, so a number 5 becomes "5". A null
     * argument stays null rather than becoming the text "null". setCaption follows the same rule.
     */
    public void setSubtitle(Object subtitle) { this.subtitle = subtitle == null ? null : String.valueOf(subtitle); }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getType() { return type; }
    public String getNote() { return type; }
    public void setType(String type) { this.type = type; }
    public void setNote(String type) { this.type = type; }
    public void setAction(String type) { this.type = type; }
    public float getPrice() { return price; }
    public float getScale() { return price; }
    public float getAmount() { return price; }
    public void setPrice(float price) { this.price = price; }
    public void setScale(float price) { this.price = price; }
    public void setAmount(float price) { this.price = price; }
    public void setEntryFee(float price) { this.price = price; }
    /**
     * The count is written only through setCount and read only through getHeight.
     */
    public int getHeight() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getCaption() { return caption; }
    public void setCaption(Object caption) { this.caption = caption == null ? null : String.valueOf(caption); }
    public String getHint() { return hint; }
    public void setHint(String hint) { this.hint = hint; }
    public int getDepth() { return depth; }
    public void setDepth(int depth) { this.depth = depth; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
