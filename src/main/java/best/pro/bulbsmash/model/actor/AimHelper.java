/*
 * Delays a ScoredMarble's launch until its body position falls within limits derived from a
 * Pendulum, then turns that position into a pull point and a velocity for a Slingshot. The
 * constructor reads the slingshot's anchor, maximum pull and power and the pendulum's pivot once.
 * schedule either fires at once or stores the shot, and tryFire must then be polled to release it.
 * Only one shot is held, so a second schedule replaces an unfired first.
 */
package best.pro.bulbsmash.model.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.p;

import best.pro.bulbsmash.model.ScreenLayout;

public class AimHelper {

    private ScoredMarble pendingShot;
    private Slingshot ball;
    private Pendulum target;
    private boolean fireImmediately;
    private p origin;
    private float radius;
    private float pixelsPerUnit;
    private p targetPosition;
    private float limitX;
    private float limitY;

    public AimHelper(Slingshot ball, Pendulum target, boolean fireImmediately) {
        this.ball = ball;
        this.target = target;
        this.fireImmediately = fireImmediately;
        origin = p.of(ball.getAnchor());
        radius = ball.getMaxPull();
        pixelsPerUnit = ball.power;
        targetPosition = p.of(target.getPivot());
        // For example, a pivot component of 200 and a pendulum length of 100 give a limit of 250.
        limitX = targetPosition.d + target.getLength() / 2f;
        limitY = 90f;
    }

    public void schedule(ScoredMarble shot) {
        if (fireImmediately) {
            fire(shot);
        } else {
            pendingShot = shot;
        }
    }

    public void tryFire() {
        if (pendingShot != null) {
            p pos = pendingShot.body.a();
            // Both components must be at or below their limits, and the shot is then cleared so it
            // fires only once.
            if (pos.e <= limitY && pos.d <= limitX) {
                fire(pendingShot);
                pendingShot = null;
            }
        }
    }

    public void fire(ScoredMarble shot) {
        p pos = shot.body.a();
        // Rotate the shot position by 45 degrees around the pivot to get the aim point
        float angle = 0.5f * 1.5707964f + MathUtils.a(pos.e - targetPosition.e, pos.d - targetPosition.d);
        float dist = pos.d(targetPosition);
        float drop = ScreenLayout.spacingY / 3f;
        float ax = targetPosition.d + MathUtils.b(angle) * dist;
        float ay = targetPosition.e + MathUtils.a(angle) * dist - drop;
        p aim = new p(ax, ay);
        p pullVec = origin.b().b(aim);
        float nx = pullVec.d / pullVec.c();
        float ny = pullVec.e / pullVec.c();
        p direction = new p(nx, ny);
        p cap = origin.b().c(direction.b(radius));
        float vx = (origin.d - cap.d) * pixelsPerUnit;
        float vy = (origin.e - cap.e) * pixelsPerUnit;
        ball.applyRemoteLaunch(cap.d, cap.e, true, vx, vy);
    }

}
