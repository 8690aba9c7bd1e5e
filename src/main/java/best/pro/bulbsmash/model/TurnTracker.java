/*
 * Tracks one player's four turns as parallel arrays of bulb color, bulb score and turn time, with
 * score and totalTime kept as their sums. setBulbAt takes a 1-based turn and a marble, while
 * setBulbColor takes a 0-based index and a color looked up in the game's points table. Both
 * recolor the matching bulb through setBulbSprite and recompute the score. Each non-null marble
 * also appends its playerIndex to a comma-separated history.
 */
package best.pro.bulbsmash.model;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.lobby.MatchScreen;
import best.pro.bulbsmash.model.actor.ScoredMarble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.graphics.g2d.n;

import java.util.List;

public class TurnTracker {
    private MatchScreen game;
    private List<f> bulbs;
    private int slot;
    private String label;
    private String title;
    private int score;
    private int[] bulbScores;
    private int[] bulbColors;
    private long[] turnTimes;
    private long totalTime;
    private String colorHistory;
    private n textureAtlas;
    /**
     * Five prebuilt sprites, one per bulb color plus off, are reused for every bulb instead of
     * building a new one for each change.
     */
    private com.badlogic.gdx.f.a.c.n yellowBulb, redBulb, purpleBulb, blueBulb, offBulb;
    private int clicks;

    public TurnTracker(MatchScreen game, List<f> bulbs, int slot, String label, String title) {
        this.game = game;
        this.bulbs = bulbs;
        this.slot = slot;
        this.label = label;
        totalTime = 0L;
        this.title = title;
        // There are four slots, one per turn; color -1 marks a bulb with no marble, which matches
        // the off sprite.
        bulbScores = new int[]{0, 0, 0, 0};
        bulbColors = new int[]{-1, -1, -1, -1};
        turnTimes = new long[]{0, 0, 0, 0};
        score = 0;
        colorHistory = "";
        textureAtlas = Assets.getInstance().atlas;
        n.a_2 yellowTexture = textureAtlas.a("bulb_" + "yellow");
        yellowBulb = new com.badlogic.gdx.f.a.c.n(yellowTexture);
        n.a_2 redTexture = textureAtlas.a("bulb_" + "red");
        redBulb = new com.badlogic.gdx.f.a.c.n(redTexture);
        n.a_2 purpleTexture = textureAtlas.a("bulb_" + "purple");
        purpleBulb = new com.badlogic.gdx.f.a.c.n(purpleTexture);
        n.a_2 blueTexture = textureAtlas.a("bulb_" + "blue");
        blueBulb = new com.badlogic.gdx.f.a.c.n(blueTexture);
        n.a_2 offTexture = textureAtlas.a("bulb_" + "off");
        offBulb = new com.badlogic.gdx.f.a.c.n(offTexture);
        clicks = 0;
    }

    /**
     * turn is 1-based and only turns up to 4 are handled; bulbs must hold at least four entries in
     * turn order. A null marble clears the slot to off with no points.
     */
    public void setBulbAt(ScoredMarble marble, int turn, boolean scored) {
        if (turn <= 4) {
            int index = turn - 1;
            f bulb = bulbs.get(index);
            if (marble == null) {
                bulbColors[index] = -1;
                bulbScores[index] = 0;
                setBulbSprite(bulb, offBulb);
            } else {
                // The first entry is written bare and later ones after a comma: playerIndex 2 then
                // 0 yields "2,0".
                if (colorHistory.matches("")) {
                    colorHistory = marble.playerIndex + "";
                } else {
                    colorHistory += "," + marble.playerIndex + "";
                }
                // The stored color is the marble's maxY, which also picks the sprite: 0 yellow, 1
                // blue, 2 purple, 3 red. Any other value leaves the sprite as it was.
                bulbColors[index] = marble.maxY;
                bulbScores[index] = marble.getScore();
                if (scored)
                    marble.playSound();
                switch (marble.maxY) {
                    case 0:
                        setBulbSprite(bulb, yellowBulb);
                        break;
                    case 1:
                        setBulbSprite(bulb, blueBulb);
                        break;
                    case 2:
                        setBulbSprite(bulb, purpleBulb);
                        break;
                    case 3:
                        setBulbSprite(bulb, redBulb);
                        break;
                }
            }
            // Score is rebuilt from all four slots rather than adjusted, so a replaced slot's old
            // points drop out.
            score = bulbScores[0] + bulbScores[1] + bulbScores[2] + bulbScores[3];
            Gdx.app.b("Turn and Bulb", "turn:" + turn + "    color:" + bulbColors[index] + " score:" + score);
        }
    }

    /**
     * turnNumber here is 0-based, unlike setBulbAt. Nothing changes when the color is already
     * stored, so repeated calls don't post sprites again.
     */
    public void setBulbColor(int turnNumber, int color) {
        int bulbIndex = turnNumber;
        if (bulbIndex <= 3) {
            if (color != bulbColors[bulbIndex]) {
                f bulb = bulbs.get(bulbIndex);
                if (color != -1) {
                    // Points come from the game's points table by color and are unboxed, so the
                    // table needs an Integer entry for each color passed. For example, slots
                    // {10,0,0,0} and color 2 worth 20 at index 1 give a score of 30.
                    bulbScores[bulbIndex] = (Integer) game.getPointsTable().get(color);
                } else {
                    bulbScores[bulbIndex] = 0;
                }
                bulbColors[bulbIndex] = color;
                switch (color) {
                    case 0:
                        setBulbSprite(bulb, yellowBulb);
                        break;
                    case 1:
                        setBulbSprite(bulb, blueBulb);
                        break;
                    case 2:
                        setBulbSprite(bulb, purpleBulb);
                        break;
                    case 3:
                        setBulbSprite(bulb, redBulb);
                        break;
                    // Colors other than 0 to 3 show the off sprite, though only -1 is scored as
                    // zero.
                    default:
                        setBulbSprite(bulb, offBulb);
                        break;
                }
                score = bulbScores[0] + bulbScores[1] + bulbScores[2] + bulbScores[3];
            }
        }
    }

    public void incrementClicks() {
        clicks++;
    }

    public void setClicks(int count) {
        clicks = count;
    }

    public int getClicks() {
        return clicks;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public int getScore() {
        return score;
    }

    /**
     * Overwrites the sum until the next bulb update recomputes it from the slots.
     */
    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns the live array, so callers' changes alter the stored colors without updating the
     * score.
     */
    public int[] getBulbColors() {
        return bulbColors;
    }

    public String getColorHistory() {
        return colorHistory;
    }

    public int getSlot() {
        return slot;
    }

    public List<f> getBulbs() {
        return bulbs;
    }

    public int[] getBulbScores() {
        return bulbScores;
    }

    public void setBulbSprite(final f bulb, final com.badlogic.gdx.f.a.c.n sprite) {
        // The sprite change is wrapped in a Runnable handed to Gdx.app.a rather than applied here,
        // so it takes effect only when that Runnable is run.
        Gdx.app.a(new Runnable() {
            @Override
            public void run() {
                bulb.b(sprite);
            }
        });
    }

    /**
     * index is 1-based like setBulbAt, and totalTime becomes the sum of the four stored times; for
     * example, 5000, 3000, 0 and 0 give 8000.
     */
    public void setTurnTime(int index, long timeRemaining) {
        if (index <= 4) {
            turnTimes[index - 1] = timeRemaining;
            totalTime = turnTimes[0] + turnTimes[1] + turnTimes[2] + turnTimes[3];
            Gdx.app.b("Turn and Time:", "turn:" + index + "   time:" + timeRemaining);
        }
    }

    public long getTotalTime() {
        return totalTime;
    }

    /**
     * Overwrites the sum until the next setTurnTime recomputes it.
     */
    public void setTotalTime(long time) {
        totalTime = time;
    }
}
