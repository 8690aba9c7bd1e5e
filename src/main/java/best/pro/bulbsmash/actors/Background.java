package best.pro.bulbsmash.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.m;

/**
 * The Background actor represents the background of the game.
 */

public class Background extends SpriteActor{

    /** The x-coordinate of the background. */
    private float backgroundX;
    
    /** The y-coordinate of the background. */
    private float backgroundY;
    
    /** The width of the background. */
    private float backgroundWidth;
    
    /** The height of the background. */
    private float backgroundHeight;
    
    /** The texture region drawn on top of the repeated texture. */    
    private o sourceRegion;
    
    /**
     * Constructs the Background actor with the specified texture and texture region.
     *
     * @param atlas the texture repeated across the background
     * @param backgroundRegion the texture region for the background
     */
    public Background(m atlas, o backgroundRegion) {
         // Uses the empty super constructor so sourceRegion is assigned before setup() reads it.
         super();
        // MirroredRepeat and ClampToEdge are set on atlas before region is built from it.
        atlas.a(m.b_2.MirroredRepeat, 
                m.b_2.ClampToEdge);
        // One size is atlas.a() and the other is 100 times that value.
        region = new o(atlas, atlas.a(), atlas.a() * 100);
        this.sourceRegion = backgroundRegion;
        setup();
        refresh();
    }
    
    /**
     * Sets up the initial properties of the Background actor.
     * This method is called in the constructor.
     * Initializes the position, size, and background properties.
     */
    @Override
    public void setup() {
        // The base region spans x -75 to 75 and y 0 to 100.
        actorX = - 75f;
        actorY = 0;
        actorWidth = 150f;
        actorHeight = 100;
        backgroundX = - 75f;
        backgroundWidth = 75f * 2f;
        // sourceRegion covers the full 150 width from y 58. Its height is 150 scaled by s() over
        // r().
        backgroundHeight = backgroundWidth * 
                sourceRegion.s() / sourceRegion.r();
        backgroundY = 58f;
    }

    /**
     * Refreshes the Background actor by updating its position and size based on the current properties.
     */    
    @Override
    public void refresh() {
        g(actorWidth);
        h(actorHeight);
        e(actorX);
        f(actorY);
    }

    /**
     * Sets the position and rotation of the Background actor. (currently not implemented)
     *
     * @param x the x-coordinate of the Background
     * @param y the y-coordinate of the Background
     * @param rot the rotation of the Background
     */
    @Override
    public void setPose(float x, float y, float rot) {
        
    }
    
    /**
     * Updates the state of the Background actor. (currently not implemented)
     * @param delta the time elapsed since the last frame
     */    
    public void update(float delta){
        
    }
    
    /**
     * Draws the Background and its source region using the specified sprite batch.
     *
     * @param spriteBatch the sprite batch used for drawing the actor
     * @param alpha the alpha value used for blending the actor
     */    
    @Override
    public void a(Batch spriteBatch, float alpha){
        super.a(spriteBatch, alpha);
        // sourceRegion is drawn after the base, so it covers the base where they overlap.
        spriteBatch.a(sourceRegion, backgroundX, 
                backgroundY, backgroundWidth, backgroundHeight);
    }
    

    /**
     * Cleans up any resources used by the Background actor. This method is currently a no-op.
     */    
    @Override
    public void c() {
    }
    
}
