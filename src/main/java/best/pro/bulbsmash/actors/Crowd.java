package best.pro.bulbsmash.actors;

import best.pro.bulbsmash.game.scene.GameManager;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * Represents the crowd in the cricket game.
 * The Crowd shows an idle region and plays a cheer animation. 
 */

public class Crowd extends SpriteActor {

    private float animTime;    
    private GameManager audio;
    /** The idle crowd region. */
    private o idleRegion;
    
    /** The animation for cheering. */
    private a_2<o> animation;
    
    private int state;
    
    /** The cheering sound. */
    private com.badlogic.gdx.b.a_2 cheerSound;

    /**
     * Constructs a Crowd object with the specified texture atlas and game manager.
     *
     * @param atlas the texture atlas containing the textures for the crowd and cheering animation
     * @param audio the game audio manager
     */
    
    public Crowd(n atlas, GameManager audio) {
        // Uses the empty super constructor because setup() reads region, which has to be assigned
        // before setup() and refresh() are called here.
        super();
        region = atlas.a("croud", 1);
        this.audio = audio;
        // Kept so the crowd returns to this region when a cheer ends.
        idleRegion = region;
        animation = new a_2<o>(0.45f, atlas.b("croud"), 
                a_2.a_3.LOOP_REVERSED);
        setup();
        refresh();
        state = 0;
        cheerSound = audio.loadMusic("crowd_cheer.mp3");
        cheerSound.a(true);
        cheerSound.a(0.3f);
    }

    @Override
    public void setup() {
        actorWidth = 75f * 2f;        
        // Width 150 with x -75 centres the crowd on 0. Height is 150 scaled by s() over r().
        actorHeight = actorWidth * region.s() / region.r();
        actorX = - actorWidth / 2;
        actorY = 44f;
        actorScale = 1f;
    }

    @Override
    public void refresh() {
        g(actorWidth);
        h(actorHeight);
        f(actorY);
        e(actorX);
        state = 0;
    }

    @Override
    public void setPose(float x, float y, float rot) {
    }
    
    /**
     * Updates the animation of the crowd.
     *
     * @param delta the time elapsed since the last frame
     */
    public void updateAnimation(float delta){
        if(state == 1){
            // The frame is picked before animTime advances, so the first frame uses time 0. Once 3
            // is reached, the sound stops and the idle region returns.
            region = animation.a(animTime);
            animTime += delta;
            if(animTime >= 3f){
                if(cheerSound.d()){
                     cheerSound.b();
                }
                state = 0;
                region = idleRegion;
            }
        }
    }

    @Override
    public void a(Batch spriteBatch, float alpha) {
        super.a(spriteBatch, alpha);
    }
    

    /**
     * Starts the cheering animation and plays the cheering sound.
     */
    public void startCheer(){
        audio.playMusic(cheerSound);
        // Restarts the timer, so a call during a cheer runs the full 3 again.
        animTime = 0f;
        state = 1;
    }
    
    /**
     * Stops the cheering sound.
     */
    public void stopCheer(){
        cheerSound.b();
    }

    @Override
    public void c() {
    }
    
    

}
