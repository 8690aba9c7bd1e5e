/*
 * Plain mutable holder of one row: a name that starts empty, int counts that start at zero and
 * four flags that start false.
 */
package best.pro.bulbsmash.data;

/** A fantasy player's score row of a team (TeamScoreDialog). */
public class Prefs {
    private String name = "";
    /**
     * points is stored on its own. Nothing here derives it from runs, fours, sixes, fifties or
     * centuries, so a caller that changes those must also set points.
     */
    private int points;
    private int teamId;
    private int runs;
    private int fours;
    private int sixes;
    private int fifties;
    private int centuries;
    /**
     * captain and viceCaptain are independent flags. Nothing here stops both being true on one
     * row, or on several rows of a team.
     */
    private boolean captain;
    private boolean viceCaptain;
    /**
     * scoreDetails and expanded are plain stored flags read through hasScoreDetails and
     * isExpanded. Toggling a row means calling the setter again.
     */
    private boolean scoreDetails;
    private boolean expanded;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }
    public int getTeamId() { return teamId; }
    public void setTeamId(int teamId) { this.teamId = teamId; }
    public int getRuns() { return runs; }
    public void setRuns(int runs) { this.runs = runs; }
    public int getFours() { return fours; }
    public void setFours(int fours) { this.fours = fours; }
    public int getSixes() { return sixes; }
    public void setSixes(int sixes) { this.sixes = sixes; }
    public int getFifties() { return fifties; }
    public void setFifties(int fifties) { this.fifties = fifties; }
    public int getCenturies() { return centuries; }
    public void setCenturies(int centuries) { this.centuries = centuries; }
    public boolean isCaptain() { return captain; }
    public void setCaptain(boolean captain) { this.captain = captain; }
    public boolean isViceCaptain() { return viceCaptain; }
    public void setViceCaptain(boolean viceCaptain) { this.viceCaptain = viceCaptain; }
    public boolean hasScoreDetails() { return scoreDetails; }
    public void setScoreDetails(boolean scoreDetails) { this.scoreDetails = scoreDetails; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
}
