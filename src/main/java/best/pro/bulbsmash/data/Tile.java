package best.pro.bulbsmash.data;

/**
 * A prize rule row: ranks rankFrom..rankTo win prize; a row with rankTo 0 is a text rule (details).
 * The dialogs that add a text rule write it as column/row/label or type/value/text.
 */
public class Tile {
    private int rankFrom;
    private int rankTo;
    private String prize = "";
    private String details = "";

    public int getRankFrom() { return rankFrom; }
    public void setRankFrom(int rankFrom) { this.rankFrom = rankFrom; }
    public void setColumn(int rankFrom) { this.rankFrom = rankFrom; }
    public void setType(int rankFrom) { this.rankFrom = rankFrom; }
    public int getRankTo() { return rankTo; }
    public void setRankTo(int rankTo) { this.rankTo = rankTo; }
    public void setRow(int rankTo) { this.rankTo = rankTo; }
    public void setValue(int rankTo) { this.rankTo = rankTo; }
    public String getPrize() { return prize; }
    public void setPrize(String prize) { this.prize = prize; }
    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; }
    public void setLabel(String details) { this.details = details; }
    public void setText(String details) { this.details = details; }
}
