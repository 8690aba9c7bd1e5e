package best.pro.bulbsmash.data;

/** A fantasy player; unlocked = chosen captain, visible = chosen vice-captain. */
public class Slot {
    private int id;
    private String name = "";
    private String role = "";
    private String countryImage;
    private int rank;
    private boolean unlocked;
    private boolean visible;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /** "bat", "wkbat", "all" or "bowl". */
    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
    public String getCountryImage() { return countryImage; }
    public void setCountryImage(String countryImage) { this.countryImage = countryImage; }
    /** The player id again: teams are sent as lists of these. */
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public boolean isUnlocked() { return unlocked; }
    public void setUnlocked(boolean unlocked) { this.unlocked = unlocked; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
