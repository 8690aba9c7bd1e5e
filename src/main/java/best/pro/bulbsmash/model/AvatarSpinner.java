/*
 * Draws a vertically scrolling avatar reel made of two stacked slots. Each draw call advances an
 * offset while spinning, puts the front slot at that offset and the back slot one height below it.
 * When the offset passes the height, the back slot moves to the front and a fresh random avatar is
 * picked for the back. startSpinning, stopSpinning and setNickname drive the states; stopping
 * swaps both slots to the blue avatar and lets the reel run until it settles.
 */
package best.pro.bulbsmash.model;

import best.pro.bulbsmash.api.Assets;
import best.pro.bulbsmash.api.RemoteImageLoader;
import best.pro.bulbsmash.api.ScreenMetrics;

import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.b.t;
import com.badlogic.gdx.f.a.c.k;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AvatarSpinner extends t {
    /**
     * The four states are instance constants 0 to 3, and state always holds one of them.
     */
    private final int stateIdle = 0;
    private final int stateSpinning = 1;
    private final int stateStopping = 2;
    private final int stateStopped = 3;
    private List<o> avatars;
    private com.badlogic.gdx.graphics.g2d.n atlas;
    private o blueAvatar;
    private f frontSlot;
    private f backSlot;
    private int state;
    private float speed;
    private float spinOffset;
    private float wheelY;
    private float previousY;
    private final n fromPoint = new n();
    private final n toPoint = new n();
    private o currentAvatar;

    public AvatarSpinner() {
        Assets assets = Assets.getInstance();
        ScreenMetrics screenMetrics = ScreenMetrics.getInstance();
        avatars = new ArrayList<>();
        atlas = assets.atlas;
        blueAvatar = atlas.a("user_blue");
        avatars.add(atlas.a("boy_one"));
        avatars.add(atlas.a("boy_two"));
        avatars.add(atlas.a("boy_three"));
        avatars.add(atlas.a("boy_four"));
        avatars.add(atlas.a("girl_one"));
        avatars.add(atlas.a("girl_two"));
        avatars.add(atlas.a("girl_three"));
        avatars.add(atlas.a("girl_four"));
        avatars.add(atlas.a("girl_five"));
        avatars.add(atlas.a("girl_six"));
        frontSlot = pickNextAvatar();
        backSlot = pickNextAvatar();
        state = stateIdle;
        // With scale 1 this is 80, so each spinning draw adds 16 to spinOffset.
        speed = 80f * screenMetrics.scale; //Spinning Speed
        spinOffset = 0f;
        g(true);
    }

    /**
     * Shuffles the shared list and takes its first entry, falling back to the second when the
     * first is the same region as the last pick, so two successive picks never repeat; the pick
     * also becomes currentAvatar.
     */
    public f pickNextAvatar() {
        Collections.shuffle(avatars);
        o picked = avatars.get(0);
        currentAvatar = (currentAvatar == null || picked != currentAvatar) ? picked : avatars.get(1);
        return new f(currentAvatar);
    }

    @Override
    public void a(Batch batch, float delta) {
        super.a(batch, delta);
        float x = D();
        float y = E();
        float w = F();
        float h = G();
        wheelY = y;
        if (state == stateSpinning) { spinOffset += speed * 0.2f; wheelY += spinOffset; }
        // While stopping, the reel keeps advancing only as long as the previous frame's back-slot
        // position was below the base y; once it reaches y, the state becomes stopped and the
        // offset stays fixed.
        if (state == stateStopping) { if (previousY < y) { spinOffset += speed * 0.2f; wheelY += spinOffset; } else state = stateStopped; }
        // This is the back slot's position one height below the front, and the stopping check
        // reads it on the next frame.
        previousY = wheelY - h;
        frontSlot.e(x);
        frontSlot.f(wheelY);
        frontSlot.g(w);
        frontSlot.h(h);
        backSlot.e(x);
        backSlot.f(previousY);
        backSlot.g(w);
        backSlot.h(h);
        fromPoint.a(D(), E(), F(), G());
        x().a(fromPoint, toPoint);
        batch.f();
        // The slots are drawn only when k.a(toPoint) returns true, and k.a() follows them only in
        // that branch.
        if (k.a(toPoint)) {
            frontSlot.a(batch, delta);
            backSlot.a(batch, delta);
            batch.f();
            k.a();
        }
        // The wrap happens after drawing: with h 100 and a step of 16, the seventh advance gives
        // 112, the offset resets to 0 and the old back slot becomes the front.
        if (spinOffset > h) { spinOffset = 0f; frontSlot = backSlot; backSlot = pickNextAvatar(); }

    }
    public void startSpinning() { state = stateSpinning; }
    public void stopSpinning() { state = stateStopping; backSlot = new f(blueAvatar);frontSlot = new f(blueAvatar);}
    /**
     * Hands the current back slot to RemoteImageLoader with the nickname, so which slot receives
     * it depends on when this is called relative to stopSpinning and wrapping.
     */
    public void setNickname(String nickname) { RemoteImageLoader.loadRegion(nickname, backSlot); }
}
