/*
 * Draws an avatar inside a countdown frame. A blue backdrop enlarged by the padding goes first,
 * then a timer ring whose sweep and color follow updateTimer, then the avatar itself, and last a
 * frame texture enlarged by half the padding. reset returns the ring to angle 0 and a fixed color.
 */
package best.pro.bulbsmash.model;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.ui.RectOutline;

import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

public class CountdownBulb extends f {
    private float angle; //Values between 0 and 360.
    private RectOutline timerRing;
    private float padding;
    private o whiteTexture;
    private o blueTexture;
    private o frameTexture;

    public CountdownBulb(o tex, n textureAtlas, float padding) {
        super(tex);
        this.padding = padding;
        whiteTexture = textureAtlas.a("user_white");
        blueTexture = Assets.getInstance().atlas.a("user_blue");
        frameTexture = textureAtlas.a("user_frame");
        timerRing = new RectOutline(whiteTexture);
        angle = 0;
    }

    @Override
    public void a(Batch batch, float delta) {
        // With padding 10 and a 100-wide bulb, the backdrop spans 120 starting 10 to the left, and
        // the frame spans 110 starting 5 to the left; the draw order puts the ring over the
        // backdrop and the frame on top.
        float blueX = D()-padding;
        float blueY = E()-padding;
        float blueW = F() + (padding*2);
        float blueH = G() + (padding*2);
        float whiteX = D()-padding/2;
        float whiteY = E()-padding/2;
        float whiteW = F() + padding;
        float whiteH = G() + padding;
        batch.a(blueTexture, blueX, blueY, blueW, blueH);
        timerRing.drawRect(batch, blueX, blueY, blueW, blueH, this.angle);
        super.a(batch, delta);
        batch.a(frameTexture, whiteX, whiteY, whiteW, whiteH);
    }
    /**
     * Uses long arithmetic and multiplies before dividing: elapsed 3000 of 10000 gives 360 - 108 =
     * 252, which picks the middle color band. A totalTime of zero throws ArithmeticException, and
     * an elapsed time beyond the total gives a negative angle that matches no branch, so the old
     * color stays.
     */
    public void updateTimer(long elapsedTime, long totalTime) {
        //Map time to angle
        angle = 360L - 360L * elapsedTime / totalTime;
        if (angle >= 0 && angle <= 180)
            timerRing.setColor(com.badlogic.gdx.graphics.b_2.n);
        else if (angle > 180 && angle <= 270)
            timerRing.setColor(com.badlogic.gdx.graphics.b_2.v);
        else if (angle > 270)
            timerRing.setColor(com.badlogic.gdx.graphics.b_2.z);
    }
    public void reset(){
        angle = 0;
        timerRing.setColor(com.badlogic.gdx.graphics.b_2.e);
    }
}
