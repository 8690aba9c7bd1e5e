package best.pro.bulbsmash.data;

import com.badlogic.gdx.utils.Array;

/** A scheduled fantasy match: the two teams (names, logos, players), start time, id, format. */
public class LevelData {
    private String label = "";
    private String subtitle = "";
    private String iconUrl;
    private String description;
    private long timestamp;
    private int score;
    private String tag = "";
    private Array<Slot> rewards = new Array<>();
    private Array<Slot> unlocks = new Array<>();

    /** Team A's name. */
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    /** Team B's name. */
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    /** Team A's logo URL. */
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    /** Team B's logo URL. */
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /** The match start (epoch ms). */
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    /** The match id. */
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    /** The format ("T20", "ODI" ...). */
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    /** Team A's players. */
    public Array<Slot> getRewards() { return rewards; }
    public void setRewards(Array<Slot> rewards) { this.rewards = rewards; }
    /** Team B's players. */
    public Array<Slot> getUnlocks() { return unlocks; }
    public void setUnlocks(Array<Slot> unlocks) { this.unlocks = unlocks; }
}
