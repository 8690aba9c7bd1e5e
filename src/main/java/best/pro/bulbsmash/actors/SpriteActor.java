package best.pro.bulbsmash.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * Base for all actors that are drawn from a single texture region.
 * Subclasses set up their geometry in setup() and apply it in refresh(),
 * both of which are called when constructed with a region.
 */
public abstract class SpriteActor  extends com.badlogic.gdx.scenes.scene2d.Actor implements com.badlogic.gdx.utils.f{

    public float actorX;
    public float actorY;
    public float actorWidth;
    public float actorHeight;
    public float actorScale;
    public o region;

    public abstract void setPose(float x, float y, float rot);
    public abstract void setup();
    public abstract void refresh();
    
    /**
     * Runs the abstract setup() and refresh() before the subclass constructor body and field
     * initializers, so those methods may read only fields they set themselves.
     */
    public SpriteActor(o region) {
        this.region     = region;
        setup();
        refresh();
    }
    
    /**
     * Leaves region null, so the subclass must assign region and then call setup() and refresh()
     * itself.
     */
    public SpriteActor(){
        
    }

    /**
     * Delegates to the region constructor, so setup() and refresh() run on this path too.
     */
    public SpriteActor(n atlas, String regionName) {
        this(atlas.a(regionName, 1));
    }

    @Override
    public void a(Batch spriteBatch, float alpha) {
        spriteBatch.a(region, D(), E(), 
                     M(), N(),
                    F(), G(),
                     O(), P(), Q());

    }
}
