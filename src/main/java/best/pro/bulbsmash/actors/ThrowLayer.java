package best.pro.bulbsmash.actors;

import best.pro.bulbsmash.balloons.Balloon;
import best.pro.bulbsmash.balloons.BalloonPool;
import best.pro.bulbsmash.particles.FireworkEffect;
import best.pro.bulbsmash.particles.FireworkEffectPool;
import best.pro.bulbsmash.game.scene.GameManager;
import best.pro.bulbsmash.game.utils.RandomSource;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.n;
import com.badlogic.gdx.math.p;

import java.util.ArrayList;
import java.util.List;

/**
 * ThrowLayer draws firework effects and balloons
 * that travel along paths.
 * Effectively just a layer on top of the level 
 * for objects thrown in the air.
 * 
 */
public class ThrowLayer extends SpriteActor {

    private static com.badlogic.gdx.math.d ellipseBounds;
    private static n rectBounds;
    
    /**
     * Finished items are gathered here and removed after each loop, because removing from a list
     * during a for-each over it throws ConcurrentModificationException.
     */
    private final List<FireworkEffect> finishedThrows = 
            new ArrayList<FireworkEffect>();
    private final List<FireworkEffect> activeThrows = 
            new ArrayList<FireworkEffect>();
    private final List<Balloon> finishedBalls = 
            new ArrayList<Balloon>();
    private final List<Balloon> activeBalls = 
            new ArrayList<Balloon>();;

    private GameManager game;
    private RandomSource random;
    private FireworkEffectPool throwPool;
    private boolean throwsRunning;
    private boolean ballsRunning;
    
    public ThrowLayer(o region) {
        // super() runs setup(), so actorHeight is set before initBounds() uses it to place the
        // ellipse.
        super(region);
        this.game = game;
        random = RandomSource.getInstance();
        throwPool = FireworkEffectPool.getInstance();
        throwsRunning = false;
        ballsRunning = false;
        initBounds();
        // Logs rectangle and ellipse hits for six fixed points every time a ThrowLayer is built.
        logHitTest(0f, 10f);
        logHitTest(0f, 67f);
        logHitTest(75f, 45f);
        logHitTest(70f, 45f);
        logHitTest(-75f, 45f);
        logHitTest(-70f, 45f);
    }
    
    @Override
    public void setup() {
        // Spans x -75 to 75 from y 0. Height is 150 scaled by s() over r().
        actorX = - 75f;
        actorY = 0;
        actorWidth = 150f;
        actorHeight = actorWidth * 
                region.s() / region.r();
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
     * Updates the balloons.
     *
     * @param delta the time elapsed since the last update
     */
    public void updateBalls(float delta){            
        // Balloons advance only while ballsRunning is true. The draw step clears that flag once
        // activeBalls is empty.
        if(ballsRunning){     
            for(Balloon b : activeBalls){
                b.update(delta);
            }
        }
    }
    
    @Override
    public void a(Batch spriteBatch, float alpha){
        // draw firework effects
        if(throwsRunning){            
            // A finished effect is still drawn this frame, then freed to throwPool after the loop.
            for(FireworkEffect f: activeThrows){
                f.draw(spriteBatch, alpha);
                // queue finished
                if(f.isFinished()) finishedThrows.add(f);
            }
            // free queued finished
            if(finishedThrows.size()>0){
                for(FireworkEffect f: finishedThrows){
                    activeThrows.remove(f);
                    throwPool.free(f);
                }
            }        
            finishedThrows.clear();
            // If no more throws stop throw layer
            if(activeThrows.size() == 0) throwsRunning = false;
        }
        if(ballsRunning){
            // draw and release finished
            for(Balloon b : activeBalls){
                b.a(spriteBatch, alpha);
                // Finished balloons are released at once but leave activeBalls only after the
                // loop.
                if(b.isFinished()){
                    b.release();
                    finishedBalls.add(b);                    
                }
            }
            activeBalls.removeAll(finishedBalls);
            finishedBalls.clear();
            if(activeBalls.size() == 0) 
                ballsRunning = false;
        }
        // The layer's own region is drawn last, over the effects and balloons.
        super.a(spriteBatch, alpha);
    }

    @Override
    public void c() {
    }

    
    /**
     * Spawns firework throws along random Bezier paths.
     * Adds them to activeThrows.
     * @param count the number of throws to spawn
     */
    public void spawnThrows(final int count){
        // use runnable for gdx processing queue
        Gdx.app.a(new Runnable(){
            @Override
            public void run() {
                // Each path runs from y 50–55 to y 70–80 through a control point at y 82–85, above
                // both ends. The control point's x is midway between the two ends.
                for(int i = 0; i < count; i++){
                    // setting up Bezier points
                    // start point
                    p p1 = new p();
                    p1.d = random.random(-20f, 20f);
                    p1.e = random.random(50f, 55f);
                    // end point 
                    p p3 = new p();
                    p3.d = random.random(-20f, 20f);
                    p3.e = random.random(70f, 80f);
                    // control point
                    p p2 = new p();
                    p2.d = (p1.d + p3.d) / 2f;
                    p2.e = random.random(82f, 85f);
                    FireworkEffect fe = throwPool.obtain();
                    fe.setPath(new com.badlogic.gdx.math.b_2<com.badlogic.gdx.math.Vector2>(
                            p1, p2, p3));
                    activeThrows.add(fe);
                    // Delays step by 0.25 per index: count 4 gives 0, 0.25, 0.5 and 0.75.
                    fe.restart(i * 0.25f);
                }
                // Turns on drawing of the effects. The draw step turns it off again once
                // activeThrows is empty.
                throwsRunning = true;
            }
        });
    }   
    
    public void spawnBalls(final int color, final int count, 
            final com.badlogic.gdx.graphics.g2d.n atlas){
        Gdx.app.a(new Runnable(){
            @Override
            public void run() {
                BalloonPool balloonPool = 
                        BalloonPool.getInstance(atlas);
                for(int i = 0; i < count; i++){
                    // setting up Bezier points
                    // start point
                    p p1 = new p();
                    // end point
                    p p2 = new p();
                    // Balloons rise straight up: one x in -40 to 40, from y 55–60 to y 90–100.
                    p1.d = random.random(-40f, 40f);
                    p1.e = random.random(55f, 60f);
                    p2.d = p1.d;
                    p2.e = random.random(90f, 100f);
                    Balloon b = balloonPool.e();
                    // Each balloon gets its own value from 0.9 to 2.5, passed to m().
                    float timeScale = random.random(0.9f, 2.5f);
                    b.setup(color, 
                            new com.badlogic.gdx.math.b_2<
                            com.badlogic.gdx.math.Vector2>(p1, p2));
                    b.m(timeScale);
                    // add to active balls
                    activeBalls.add(b);             
                }
                ballsRunning = true;
            }
            
        });
    }
    
    private void initBounds(){
        float[] vertices = new float[] {-75f, 0f, 75f, 0f,
                 75f, 43.2f, -75f, 43.2f};
        // rectBounds covers x -75 to 75 and y 0 to 41.6. Both bounds are static, so each new
        // ThrowLayer replaces them for every caller of isInside.
        rectBounds = new n(-75f, 0f, 150f, 41.6f);
        ellipseBounds = new com.badlogic.gdx.math.d();
        ellipseBounds.c(167.5f, 89.33f);
        ellipseBounds.b(0f, actorHeight-ellipseBounds.d/2f);
    }
    
    /**
     * Used to determine whether or not the actor should track a touch event
     * Returns true if the touch event is inside the bounds defined in initBounds()
     * @param x the x-coordinate of the touch
     * @param y the y-coordinate of the touch
     * @return true if the point is inside the bounds
     */
    public static boolean isInside(float x, float y){
        // Static bounds: this uses the last ThrowLayer built and needs one to exist first.
        return rectBounds.a(x, y) || 
                y <= rectBounds.a() 
                || ellipseBounds.a(x, y);
    }

    public void logHitTest(float x, float y){
        Gdx.app.b("Test Point", "        x:"+x+" y:"+y);
        boolean rectHit = rectBounds.a(x, y);
        boolean ellipseHit = ellipseBounds.a(x, y);
        Gdx.app.b("Inside", "Rectangle:" + rectHit 
                + "   Inside Ellipse:" + ellipseHit);
    }    
}
