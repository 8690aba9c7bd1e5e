/*
 * Spins an image with four number bulbs orbiting its centre, and signals the MatchScreen2 once it
 * has eased to a chosen stop. phase drives the update: 0 waits, start moves to 1 for constant
 * spinning, and stopAt stores the target and moves to 2 for the easing approach. Reaching the
 * target calls listener.startMatch and sets phase 3, after which the angle no longer changes.
 */
package best.pro.bulbsmash.model.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.math.MathUtils;

import best.pro.bulbsmash.lobby.MatchScreen2;

public class SpinnerWheel extends f {

    private float targetAngle;

    private final int tenSlot = 0;
    private final int twentySlot = 1;
    private final int thirtySlot = 2;
    private final int fortySlot = 3;
    private float spinRadius;
    private float bulbSize;
    private float orbitRadius;
    private boolean started;
    private float spinSpeed;
    private int phase;

    // Smaller bulbs
    private o tenBulb;
    private o twentyBulb;
    private o thirtyBulb;
    private o fortyBulb;

    private MatchScreen2 listener;

    public SpinnerWheel(n atlas,
            MatchScreen2 listener, float spinRadius) {
        super(atlas.a("spinner"));
        this.spinRadius = spinRadius;
        this.bulbSize = spinRadius * 0.22f;
        // With spinRadius 100, orbitRadius is about 47.1 and bulbSize is 22.
        this.orbitRadius = (float) (Math.sqrt(2.0) * 0.333f * spinRadius);
        this.started = false;
        this.spinSpeed = 360f; // deg/sec
        this.phase = 0;

        // Load four smaller bulb textures
        tenBulb = atlas.a("ten");
        twentyBulb = atlas.a("twenty");
        thirtyBulb = atlas.a("thirty");
        fortyBulb = atlas.a("forty");

        this.listener = listener;
    }

    public void start() {
        phase = 1;
    }

    public void stopAt(float targetAngle) {
        this.targetAngle = targetAngle;
        phase = 2;
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        if (phase == 1) {
            advanceAngle(Q(), Gdx.graphics.f());
        }
        if (phase == 2) {
            float currentAngle = Q();
            float deltaTime = Gdx.graphics.f();
            // Easing only applies from below the target; above it, the wheel keeps spinning until
            // the wrap in advanceAngle brings the angle back under. A target of 0 never eases, so
            // the wheel spins on in phase 2.
            if (currentAngle <= targetAngle && targetAngle != 0) {
                // Speed shrinks with the remaining share of the target, floored at 0.1: a current
                // angle of 100 against a target of 200 gives 0.5, so 180 per second.
                float remainingFraction = 1f - (currentAngle / targetAngle);
                if (remainingFraction < 0.1f) {
                    remainingFraction = 0.1f;
                }

                float angularVelocity = spinSpeed * deltaTime * remainingFraction;
                float newAngle = Q() + angularVelocity;
                if (newAngle > targetAngle) {
                    // Fires once, because phase becomes 3 in the same step and later updates skip
                    // this block.
                    notifyStopped();
                    newAngle = targetAngle;
                    phase = 3;
                }
                n(newAngle);
            } else {
                advanceAngle(currentAngle, deltaTime);
            }
        }
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch,
            float parentAlpha) {
        super.a(batch, parentAlpha);

        float angleDeg = Q();
        float centerX = D() + M();
        float centerY = E() + N();

        // TEN (top-left)
        float tenX = centerX + orbitRadius
                * MathUtils.d(angleDeg + 135f) - bulbSize / 2f;
        float tenY = centerY + orbitRadius
                * MathUtils.c(angleDeg + 135f) - bulbSize / 2f;
        batch.a(tenBulb, tenX, tenY, bulbSize, bulbSize);

        // TWENTY (top-right)
        float twentyX = centerX + orbitRadius * MathUtils.d(angleDeg + 45f)
                - bulbSize / 2f;
        float twentyY = centerY + orbitRadius * MathUtils.c(angleDeg + 45f)
                - bulbSize / 2f;
        batch.a(twentyBulb, twentyX, twentyY, bulbSize, bulbSize);

        // THIRTY (bottom-right)
        float thirtyX = centerX + orbitRadius
                * MathUtils.d(angleDeg + 315f) - bulbSize / 2f;
        float thirtyY = centerY + orbitRadius
                * MathUtils.c(angleDeg + 315f) - bulbSize / 2f;
        batch.a(thirtyBulb, thirtyX, thirtyY, bulbSize, bulbSize);

        // FORTY (bottom-left)
        float fortyX = centerX + orbitRadius
                * MathUtils.d(angleDeg + 225f)
                - bulbSize / 2f;
        float fortyY = centerY + orbitRadius
                * MathUtils.c(angleDeg + 225f)
                - bulbSize / 2f;
        batch.a(fortyBulb, fortyX, fortyY, bulbSize, bulbSize);
    }

    private void advanceAngle(float currentAngle, float deltaTime) {
        float newAngle = currentAngle + spinSpeed * deltaTime;
        // The wrap resets to 0 rather than subtracting 360, so any overshoot past 359 is dropped.
        if (newAngle >= 359f) {
            newAngle = 0f;
        }
        n(newAngle);
    }

    private void notifyStopped() {
        listener.startMatch();
    }

}
