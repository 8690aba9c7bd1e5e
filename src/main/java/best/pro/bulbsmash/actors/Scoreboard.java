package best.pro.bulbsmash.actors;

import best.pro.bulbsmash.game.utils.ScreenLayout;
import best.pro.bulbsmash.font.DistanceFieldFont;
import best.pro.bulbsmash.font.FontType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.n;

/**
 * The Scoreboard actor represents the score panel in the game.
 * It consists of a single sprite representing the background and three fonts for the labels.
 */
public class Scoreboard extends SpriteActor {

    /** The bounding rectangle for hit detection. */
    private static n hitBounds;
    
    /** The accuracy label value. */
    private float accuracy;

    /** A frame timer used for animation purposes. */    
    float frameTimer;
    
    /** The texture atlas used to draw the actor. */
    private com.badlogic.gdx.graphics.g2d.n atlas;    
    
    /** The target number of thrown balls. */
    private int thrownTarget;
    
    /** The number of overs bowled. */
    private int overs;
    
    /** The target number of caught balls. */
    private int caughtTarget;
    
    /** The target number of remaining balls. */
    private int remainingTarget;
    
    /** The region for the score text. */
    private o scoreRegion;
    
    /** The drawn height of the score text. */
    private float textWidth;
    
    /** The drawn width of the score text. */
    private float textHeight;
    
    /** The x-coordinate of the text element. */
    private float textX;
    
    /** The y-coordinate of the text element. */
    private float textY;
    
    /** The font for the caught label. */
    private DistanceFieldFont caughtLabel;
    
    /** The font for the remaining balls label. */
    private DistanceFieldFont remainingLabel;
    
    /** The font for the accuracy label. */
    private DistanceFieldFont accuracyLabel;    
    
    /** The x-coordinate of the accuracy label. */
    private float accuracyX;
    
    /** The x-coordinate of the remaining balls label. */    
    private float remainingX;
    
    /** The x-coordinate of the caught label. */
    private float caughtX;
    
    /** The y-coordinate of the caught label. */
    private float caughtY;
    
    /** The y-coordinate of the remaining balls label. */
    private float remainingY;
    
    /** The y-coordinate of the accuracy label. */
    private float accuracyY;
    
    /** The number of caught balls. */
    private int caught;
    
    /** The number of thrown balls. */
    private int thrown;
    
    /** The number of remaining balls. */
    private int remaining;


    /**
     * Constructs the Scoreboard actor with the specified score panel region and texture atlas.
     *
     * @param scorePanelRegion the region containing the score panel sprite
     * @param atlas the texture atlas from which to retrieve the textures
     */
    public Scoreboard(o scorePanelRegion,
            com.badlogic.gdx.graphics.g2d.n atlas) {
        // super() runs setup() first, so actorX, actorWidth and actorHeight are ready for textX
        // and hitBounds below.
        super(scorePanelRegion);
        this.atlas = atlas;
        thrownTarget = 0;
        overs = 0;
        caughtTarget = 0;
        // Remaining starts at 60 and counts down. The zero targets keep the other values still
        // until setStats.
        remainingTarget = 60;
        scoreRegion = atlas.a("score_text");
        textWidth = 7.6f;
        textHeight = textWidth * scoreRegion.r()
                 / scoreRegion.s();
        // With actorX -10, textX is -8. textY is 71.
        textX = actorX + 2f;
        textY = 65.2f + 5.8f;
        float pixelScale = ScreenLayout.getInstance().getPixelsPerUnit();
        // The size is 48 divided by pixels per unit, for example 4.8 at 10 pixels per unit, so the
        // labels keep the same on-screen size.
        caughtLabel = DistanceFieldFont.create(
                FontType.Normal, 48f/pixelScale);
        caughtLabel.p().a(12f/144f);
        caughtLabel.b(com.badlogic.gdx.graphics.b_2.a("8bd4e9"));
        caughtLabel.a(com.badlogic.gdx.graphics.b_2.b);
        remainingLabel = DistanceFieldFont.create(
                FontType.Normal, 48f/pixelScale);
        remainingLabel.p().a(0.0625f);
        remainingLabel.b(com.badlogic.gdx.graphics.b_2.a("8bd4e9"));
        remainingLabel.a(com.badlogic.gdx.graphics.b_2.b);
        accuracyLabel = DistanceFieldFont.create(
                FontType.Normal, 48f/pixelScale);
        accuracyLabel.p().a(0.0625f);
        accuracyLabel.b(com.badlogic.gdx.graphics.b_2.a("8bd4e9"));
        accuracyLabel.a(com.badlogic.gdx.graphics.b_2.b);        

        // All three labels share one x, to the right of the score text.
        accuracyX = textX + textHeight + 1.2f;
        remainingX = accuracyX     ;        
        caughtX = remainingX;
        // With textY 71 and textWidth 7.6, caught sits at about 78.53, remaining at 75.78 and
        // accuracy at about 73.25.
        caughtY = textY + 5f*textWidth/6f + 1.2f;
        remainingY = textY + textWidth / 2f + 0.98f;
        accuracyY = textY + textWidth / 6f + 0.98f;
        caught = 0;
        thrown = 0;
        remaining = 60;
        // hitBounds is static, so isInside uses the last Scoreboard built and needs one to exist.
        // The bottom edge is 1 below accuracyY and the top edge is at 78.5, which is 80.5 minus 2.
        hitBounds = new n(actorX, accuracyY - 1f, actorWidth, 
                65.2f + 15.3f - accuracyY - 1f);
        
    }

    @Override
    public void setup() {
        // Width 20 with x -10 centres the panel. actorY puts its top at 80.5 whatever the region's
        // proportions.
        actorWidth = 50f * 0.4f;
        actorHeight = actorWidth * region.s() / region.r();
        actorY = 65.2f + 15.3f - actorHeight;
        actorX = - actorWidth / 2;
    }

    @Override
    public void refresh() {
        e(actorX);
        f(actorY);
        g(actorWidth);
        h(actorHeight);
    }

    @Override
    public void setPose(float x, float y, float rot) {
        
    }
    
    /**
     * Updates the state of the Scoreboard actor. (currently not implemented)
     * @param delta the time elapsed since the last frame
     */    
    public void update(float delta){
        
    }

    /**
     * Draws the Scoreboard actor and its text elements using the specified sprite batch.
     * Counts the displayed values towards their targets, one step every 0.2 seconds.
     *
     * @param spriteBatch the sprite batch used for drawing the actor
     * @param alpha the alpha value used for blending the actor
     */
    @Override
    public void a(Batch spriteBatch, float alpha){
        super.a(spriteBatch, alpha);
        // frameTimer gathers Gdx.graphics.f() on each draw. At 0.2, each value moves one step
        // toward its target and the timer resets to 0, dropping any excess. Going from 0 to 10
        // therefore takes ten such steps.
        frameTimer += Gdx.graphics.f();
        if(frameTimer >= 0.2f){
            if(thrown < thrownTarget){                
                thrown++;
            }
            if(caught < caughtTarget){
                caught++;
            }
            // remaining moves down, because its target falls as balls are used.
            if(remaining > remainingTarget){
                remaining--;
            }
            frameTimer = 0;
        }

        spriteBatch.a(this.scoreRegion, textX, 
                textY, textHeight, textWidth); 
        caughtLabel.a(spriteBatch, String.valueOf(caught)+ 
                "/" + String.valueOf(thrown), caughtX, caughtY);
        remainingLabel.a(spriteBatch, String.valueOf(remaining)+
                "/60", remainingX, remainingY);
        accuracyLabel.a(spriteBatch, accuracy + 
        "", accuracyX, accuracyY);
    }

    @Override
    public void c() {
    }
    
    /**
     * Updates the stats values.
     * Assigns the target values the displayed values count towards.
     * 
     * @param remaining The number of balls used; 60 minus this is the remaining target.
     * @param caught The new number of caught balls.
     * @param thrown The new number of thrown balls.
     */
    public void setStats(int remaining, int caught, int thrown){
        // The remaining argument is balls used. For 13, overs is 2 and the remaining target is 47.
        overs = remaining / 6;
        remainingTarget = 60 - remaining;
        caughtTarget = caught;
        thrownTarget = thrown;
        // Truncated to hundredths: 5 of 12 gives 41.66.
        accuracy = ScreenLayout.truncateHundredths(
                (caught*100f/remaining));
    }
    
    /**
     * Check if a point is inside the actor's bounding area.
     * 
     * @param x The x-coordinate of the point.
     * @param y The y-coordinate of the point.
     * @return True if the point is inside the bounding area, false otherwise.
     */
    public static boolean isInside(float x, float y){
        return hitBounds.a(x, y);
    }
}
