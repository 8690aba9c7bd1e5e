package best.pro.bulbsmash.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * The Wickets actor represents the wickets in the game.
 * It consists of a single sprite representing the wickets and a shadow sprite.
 */
public class Wickets extends SpriteActor{
    
    /** The x-coordinate of the shadow. */
    private float shadowX;
    
    /** The y-coordinate of the shadow. */
    private float shadowY;
    
    /** The width of the shadow. */
    private float shadowWidth;
    
    /** The height of the shadow. */
    private float shadowHeight;
    
    /** The texture region for the shadow. */
    private o shadowRegion;
    
    /**
     * Constructs the Wickets actor with the specified texture atlas.
     *
     * @param atlas the texture atlas from which to retrieve the textures
     */    
    public Wickets(n atlas) {
        // setup() runs inside super(), before shadowRegion is assigned, and reads only the numbers
        // it sets.
        super(atlas.a("wickets"));
        shadowRegion = atlas.a("shadow");
    }
    
    /**
     * Sets up the initial properties of the Wickets actor. 
     * This method is called in the constructor.
     * Initializes the position, size, and shadow properties.
     */    
    @Override
    public void setup() {
        actorX = -0.8f;
        actorY = 49.6f;
        actorWidth = 1.6f;
        actorHeight = 2.8f;
        actorScale = 1f;
        // The shadow is fixed here from the start values: x -1.2, y 49.1, width 2.4. That is 0.4
        // wider on each side of the wickets' span of -0.8 to 0.8, so it stays centred. Later
        // changes to actorX do not move it.
        shadowX = actorX - 0.4f;
        shadowY = actorY - 0.5f;
        shadowWidth = actorWidth * 1.5f;
        shadowHeight = 1f;
    }
    
    /**
     * Refreshes the Wickets actor by updating its position, size, and scale based on the current properties.
     */    
    @Override
    public void refresh() {
        e(actorX);
        f(actorY);
        g(actorWidth);
        h(actorHeight);
        m(actorScale);
    }
    
    /**
     * Sets the position and rotation of the Wickets actor. (currently not implemented)
     *
     * @param x the x-coordinate of the Wickets
     * @param y the y-coordinate of the Wickets
     * @param rot the rotation of the Wickets
     */
    @Override
    public void setPose(float x, float y, float rot) {
        
    }
    
    /**
     * Updates the state of the Wickets actor. (currently not implemented)
     * @param delta the time elapsed since the last frame
     */    
    public void update(float delta) {
        
    }
    
    /**
     * Draws the Wickets actor and its shadow using the specified sprite batch.
     *
     * @param spriteBatch the sprite batch used for drawing the actor
     * @param alpha the alpha value used for blending the actor
     */
    @Override
    public void a(Batch spriteBatch, float alpha) {
        // The shadow is drawn before the wickets so they cover it.
        spriteBatch.a(shadowRegion, shadowX, shadowY,  shadowWidth, shadowHeight);
        super.a(spriteBatch, alpha);
    }

    /**
     * Cleans up any resources used by the Wickets actor. This method is currently a no-op.
     */
    @Override
    public void c() {
    }
}
