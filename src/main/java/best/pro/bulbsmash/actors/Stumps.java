package best.pro.bulbsmash.actors;

import com.badlogic.gdx.graphics.g2d.o;

/**
 * This class represents the Stumps actor in the game.
 * It extends SpriteActor and implements methods for setting up, refreshing, updating, and disposing of the actor.
 */
public class Stumps extends SpriteActor{

    /**
     * Constructor for the Stumps class.
     * @param region The texture region representing the Stumps sprite.
     */    
    public Stumps(o region) {
        super(region);
    }
    
    /**
     * Sets up the initial properties of the Stumps actor.
     * Initializes the position, size, and origin.
     */
    @Override
    public void setup() {
        actorY = 10.4f;
        // x -15.6 with width 31.2 makes the stumps span -15.6 to 15.6, centred on 0.
        actorX = (-39f) * 0.4f;
        actorWidth = 39f * 0.4f * 2f;
        actorHeight = 40f;
        // i() receives 15.6, which is half of actorWidth. j() receives 0.
        i(39 * 0.4f);
        j(0f);
    }

    /**
     * Refreshes the Stumps actor by updating its position and size based on the current properties.
     */    
    @Override
    public void refresh() {
        e(actorX);
        f(actorY);
        g(actorWidth);
        h(actorHeight);
    }

    /**
     * Sets the position and rotation of the Stumps actor. (currently not implemented)
     *
     * @param x the x-coordinate of the Stumps
     * @param y the y-coordinate of the Stumps
     * @param rot the rotation of the Stumps
     */
    @Override
    public void setPose(float x, float y, float rot) {    
    }
    
    /**
     * Updates the state of the Stumps actor. (currently not implemented)
     * @param delta the time elapsed since the last frame
     */       
    public void update(float delta){        
    }

    /**
     * Cleans up any resources used by the Stumps actor. This method is currently a no-op.
     */        
    @Override
    public void c() {
    }
    
}
