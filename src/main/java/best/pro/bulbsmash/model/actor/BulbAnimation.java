/*
 * Draws its image normally until startAnimating is called, then instead draws a frame from four
 * bulb regions, chosen by an accumulated stateTime at 0.2 per frame in LOOP_RANDOM mode.
 * animateAction queues an action and switches back to the plain image.
 */
package best.pro.bulbsmash.model.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

public class BulbAnimation extends com.badlogic.gdx.f.a.b.f {

    private com.badlogic.gdx.graphics.g2d.a_2<o> bulbFrames;
    private float stateTime;
    private boolean animating;

    public BulbAnimation(o drawable, n atlas) {
        super(drawable);
        n.a_2 redBulb = atlas.a("red_bulb");
        n.a_2 blueBulb = atlas.a("blue_bulb");
        n.a_2 purpleBulb = atlas.a("purple_bulb");
        n.a_2 yellowBulb = atlas.a("yellow_bulb");

        o[] bulbArray = new o[4];
        bulbArray[0] = redBulb;
        bulbArray[1] = blueBulb;
        bulbArray[2] = yellowBulb;
        // Frame order is red, blue, yellow, purple, which is not the order in which the regions
        // were looked up.
        bulbArray[3] = purpleBulb;

        bulbFrames = new com.badlogic.gdx.graphics.g2d.a_2<o>(0.2f, bulbArray);
        bulbFrames
                .a(com.badlogic.gdx.graphics.g2d.a_2.a_3.LOOP_RANDOM);
        stateTime = 0f;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        if (animating) {
            c_();
            float x = D();
            float y = E();

            // stateTime only grows and is never reset, so restarting the animation continues from
            // the accumulated time.
            stateTime += Gdx.graphics.f();
            o frame = bulbFrames.a(stateTime);
            batch.a(frame, x, y, F(), G());
        } else {
            super.a(batch, parentAlpha);
        }

    }

    public void animateAction(com.badlogic.gdx.f.a.c.g action) {
        b(action);
        animating = false;
    }

    public void startAnimating() {
        animating = true;
    }
}
