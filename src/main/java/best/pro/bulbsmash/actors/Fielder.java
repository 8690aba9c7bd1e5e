package best.pro.bulbsmash.actors;

import best.pro.bulbsmash.game.scene.GameManager;
import best.pro.bulbsmash.game.paths.DropTrajectory;
import best.pro.bulbsmash.game.paths.ShotTrajectory;
import best.pro.bulbsmash.game.utils.ScreenLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.p;

/**
 * The Fielder actor represents the fielding player in the game.
 * The player is drawn either as an 'Off Fielder' or an 'On Fielder'
 * depending on its horizontal position, with a shadow beneath it.
 * The Fielder chases the ball and completes catches.
 */

public class Fielder extends SpriteActor{

    private float shadowY;
    private float shadowWidth;    
    private float shadowHeight;
    private float shadowOriginX;
    private float shadowOriginY;
    private float drawScale;
    private p velocity;
    private p startPosition;
    private float distance;
    private float lastDistance;
    private ShotTrajectory target;
    private float shadowX;
    private BallActor game;
    private GameManager audio;
    private o offTexture;
    private o onTexture;
    private o shadowTexture;
    private int state;    
    private com.badlogic.gdx.b.b_2 caughtSound;

    /**
     * Constructs a Fielder with the game, texture atlas, and audio manager.
     * @param game the game
     * @param atlas the texture atlas for the Fielder's sprites
     * @param audio the audio manager
     */
    
    public Fielder(BallActor game, n atlas, GameManager audio) {
        // super() runs setup() and refresh() while the three textures and caughtSound are still
        // null, and neither method reads them.
        super(atlas.a("baller_standing"));
        this.game = game;
        this.audio = audio;
        offTexture = atlas.a("off_fielder");
        onTexture = atlas.a("on_fielder");
        shadowTexture = atlas.a("shadow");
        state = 0;
        caughtSound = audio.loadSound("caught.mp3");
    }
    
    @Override
    public void setup() {
        actorX = 4f;
        actorY = 50;
        actorWidth = 4f;
        actorHeight = 6f;
        shadowWidth = 5f;
        shadowHeight = 2f;
        drawScale = 1f;
        f(2f,0f);
        // The origin is half the shadow width (2.5), the shadow's horizontal middle.
        shadowOriginX = shadowWidth/2f;
        shadowOriginY = 1;
        actorScale = 1f;
    }
    
    /**
     * Sets the position of the Fielder to the specified Vector2.
     * @param position the Vector2 representing the new position
     */
    public void setPosition(com.badlogic.gdx.math.Vector2 position) {
        setPosition(position.d, position.e);
    }
    
    /**
     * Sets the position of the Fielder to the specified (x, y) coordinates.
     * @param x the x-coordinate
     * @param y the y-coordinate
     */
    
    public void setPosition(float x, float y) {
        this.actorX = x;
        this.actorY = y;
        // The texture follows the sign of x: negative uses onTexture, zero or positive uses
        // offTexture.
        if(actorX < 0){
            this.region = onTexture;
        }else{
            this.region = offTexture;
        }
        // Scale grows as y falls: y 40 gives 1, y 0 gives 2, y 50 gives 0.75. drawScale copies it
        // so the shadow is drawn at the same scale.
        actorScale = (1f + (40f - y) / 40f);
        drawScale = actorScale;
        // refresh() also resets state to 0, so repositioning ends any catch in progress.
        refresh();
    }

    @Override
    public void refresh() {
        e(actorX);
        f(actorY);
        g(actorWidth);
        h(actorHeight);
        m(actorScale);
        // The shadow sits 0.5 left of D() and 1 below E(). interpolate and chaseBall repeat these
        // offsets.
        shadowX = D() - 0.5f;
        shadowY = E() - 1f;
        state = 0;
    }
    
    /**
     * Interpolates the position of the Fielder between its start position and the computed velocity.
     * @param alpha the interpolation factor (0.0f to 1.0f)
     */
    public void interpolate(float alpha) {
        // computeVelocity() must have run first, or startPosition and velocity are null. alpha 0
        // passes startPosition to e() and f(); alpha 1 passes the stored actorX and actorY.
        e(startPosition.d + velocity.d * alpha);
        f(startPosition.e + velocity.e * alpha);
        // Same scale rule as setPosition, but taken from E() instead of actorY.
        m((1f + (40f - E()) / 40f));
        shadowX = D() - 0.5f;
        shadowY = E() - 1f;
        drawScale = O();
        if(D() < 0){
            this.region = onTexture;
        }else{
            this.region = offTexture;
        }
    }
    
    /**
     * Computes the velocity vector from the current position to the stored target position.
     */
    public void computeVelocity(){        
        velocity = new p();
        // velocity is the whole move, not a rate: actorX 4 with D() 10 gives -6. startPosition
        // keeps D() and E(), so start plus velocity equals actorX and actorY.
        velocity.d = actorX - D();
        velocity.e = actorY - E();
        startPosition = new p(D(), E());
    }
    

    @Override
    public void setPose(float x, float y, float rot) {
        
    }
    
    /**
     * While a catch is in progress, moves towards the ball.
     * Within reach and below 1.1 fielder heights the catch succeeds (state 2),
     * otherwise the ball is missed (state 3).
     */
    public void chaseBall(float delta){
        // The chase runs only in state 1, set by startCatch, while game.getState() is 4 and
        // game.E() is below 58. Otherwise only the scale and shadow below are updated.
        if(state == 1 && game.getState() == 4 && game.E() < 58f){
            com.badlogic.gdx.math.Vector2 ballPos = ScreenLayout.getCenter(game);
            com.badlogic.gdx.math.Vector2 fielderPos = ScreenLayout.getCenter(this);
            p offset = new p(ballPos.d - fielderPos.d, ballPos.e - fielderPos.e);
            float length = offset.c();
            // Dividing by the length gives a unit direction, so each step moves exactly 0.15 units
            // toward the ball.
            offset.d /= length;
            offset.e /= length;
            if(offset.d >= 0){
                this.region = onTexture;
            }else{
                this.region = offTexture;
            }
            fielderPos.d += offset.d * 0.15f;
            fielderPos.e += offset.e * 0.15f;
            distance = ballPos.d(fielderPos);
            // A step is kept only while the gap does not grow. If the ball pulls away, the catch
            // fails with state 3 and the fielder is not moved.
            if(lastDistance >= distance){
                ScreenLayout.centerActor(this, fielderPos);
                if(distance <= 1f){
                    // Within 1 unit, the altitude must be under 1.1 fielder heights times P().
                    // With actorHeight 6 and P() 1 that limit is 6.6. Otherwise state stays 1 and
                    // the chase continues.
                    if(game.getOffsetY() < actorHeight * 1.1f * P()){
                        // game.E() must also stay below E() plus the same limit, or the ball is
                        // missed.
                        if(game.E() < E() + actorHeight * 1.1f * P()){
                            state = 2;
                        }else{
                            state = 3;
                        }
                    }
                }
                lastDistance = distance;
            }else{
                state = 3;
            }   
        }
        m((1f + (40f - E()) / 40f));
        shadowX = D() - 0.5f;
        shadowY = E() - 1f;
        // In state 4, drawScale keeps its last value.
        if(state != 4){
            drawScale = O();
        }
    }

    @Override
    public void a(Batch spriteBatch, float alpha) {
        // The shadow is drawn first so the sprite covers it.
        spriteBatch.a(shadowTexture, shadowX, shadowY, 
                shadowOriginX, shadowOriginY,
                shadowWidth, shadowHeight,
                drawScale, drawScale,  0 );
        super.a(spriteBatch, alpha);
    }
    
    public void startCatch(ShotTrajectory target){        
        distance = ScreenLayout.getCenter(game).d(ScreenLayout.getCenter(this));
        // lastDistance starts equal to the current gap, so the first step passes the check as long
        // as it does not move away.
        lastDistance = distance;
        this.target = target;
        state = 1;
    }

    /**
     * Completes the catch.
     * Gets a DropTrajectory instance for the target ShotTrajectory,
     * passes it to the game's onThrow method,
     * and plays the catch sound.
     */
    public void completeCatch(){
        // Uses the target stored by startCatch, so startCatch must run first.
        DropTrajectory trajectory = DropTrajectory.getInstance(game, target);
        game.onThrow(trajectory);
        audio.playSound(caughtSound, 0.4f);
    }
    
    
    public int getState(){
        return this.state;
    }    

    @Override
    public void c() {
        
    }
}
