/*
 * Draws the stumps with a shadow beneath them and swaps to an out image once markOut is called.
 * State 0 shows the normal sprite through super.a, and state 1 shows outRegion at the sprite's
 * position and width. The shadow goes to the batch first in both states, and refresh returns to
 * state 0.
 */
package best.pro.bulbsmash.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

public class WicketActor extends SpriteActor {

    private float outX;
    private float outY;
    private float outWidth;
    private float outHeight;
    private float shadowX;
    private float shadowY;
    private float shadowWidth;
    private float shadowHeight;

    private o outRegion;
    private o shadowRegion;
    private int state;

    public WicketActor(n atlas) {
        super(atlas.a("wickets"));
        outRegion = atlas.a("wickets_out");
        shadowRegion = atlas.a("shadow");
        state = 0;
    }

    @Override
    public void setup() {
        actorX = -2.2f;
        actorY = 15.8f;
        actorWidth = 4.4f;
        actorHeight = 8;
        actorScale = 1.0f;

        // Shadow is 7 wide, wider than the 4.4 stumps, and starts 1.3 below them.
        shadowX = -3.5f;
        shadowY = actorY - 1.3f;
        shadowWidth = 7;
        shadowHeight = 2;

        // The out image shares the sprite's x, y and width; its height of 8 equals actorHeight
        // here.
        outX = actorX;
        outY = actorY;
        outWidth = actorWidth;
        outHeight = 8;
    }

    @Override
    public void refresh() {
        e(actorX);
        f(actorY);
        g(actorWidth);
        h(actorHeight);
        m(actorScale);
        state = 0;
    }

    @Override
    public void setPose(float donePer, float progress, float worldScale) {
    }

    public void onTick(float delta) {

    }

    @Override
    public void a(Batch batch, float parentAlpha) {
        batch.a(shadowRegion,
                           shadowX, shadowY,
                           shadowWidth, shadowHeight);

        if (state == 1) {
            batch.a(outRegion,
                               outX, outY,
                               outWidth, outHeight);
        } else {
            super.a(batch, parentAlpha);
        }
    }

    @Override
    public void c() {

    }

    /**
     * Stays out until the next refresh.
     */
    public void markOut() {
        state = 1;
    }
}
