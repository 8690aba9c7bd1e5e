/*
 * Draws its texture and, when C() is true, twenty LED regions around it, with one off LED and a
 * dim trail that steps around the ring. activeLed marks the off LED; the one below it is drawn low
 * and the next one below that medium. Every 0.02 of accumulated frame time, activeLed drops by
 * one, wrapping from 0 to 19, so the dark spot moves toward lower indices.
 */
package best.pro.bulbsmash.model.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.m;

import best.pro.bulbsmash.api.ScreenMetrics;

public class LedRingActor extends com.badlogic.gdx.f.a.b.f {

    private o ledOff;
    private o ledOn;
    private o ledMed;
    private o ledLow;
    private float ledSize;
    private float halfLedSize;

    private float elapsed;
    private int activeLed;

    public LedRingActor(m drawable, n atlas) {
        super(drawable);
        ledOff = atlas.a("offLed");
        ledOn = atlas.a("onLed");
        ledMed = atlas.a("onLedMed");
        ledLow = atlas.a("onLedLow");
        ledSize = ScreenMetrics.getInstance().density * 25f;
        halfLedSize = ledSize / 2f;
        elapsed = 0f;
        // Starts at the last index; activeLed always stays between 0 and 19.
        activeLed = 19;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        if (C()) {
            float x = D();
            float y = E();
            float h = F() * 0.75f;
            float v = G() * 0.74f;
            int totalLeds = 20;

            float startHLed = x + F() * 0.125f;
            float startVLed = y + G() * 0.13f;
            float endHled;
            float endVLed;
            float dt = Gdx.graphics.f();
            elapsed += dt;

            for (int i = 0; i < totalLeds; i++) {
                int ledToUse;
                o drawable;
                if (i == activeLed) {
                    drawable = ledOff;
                } else {
                    // Neighbours wrap around: with activeLed 0 the low LED is 19 and the medium
                    // LED is 18; with activeLed 1 the medium LED is 19.
                    ledToUse = activeLed - 1;
                    int ledToRemove = activeLed - 2;
                    if (ledToUse < 0) {
                        ledToUse += totalLeds;
                    }
                    if (ledToRemove < 0) {
                        ledToRemove += totalLeds;
                    }

                    if (i == ledToUse) {
                        drawable = ledLow;
                    } else if (i == ledToRemove) {
                        drawable = ledMed;
                    } else {
                        drawable = ledOn;
                    }
                }

                // Each LED is placed one step from the previous one: four steps along h, six along
                // v, four back along h and five back along v. The horizontal steps cancel, and the
                // last LED ends one vertical step from LED 0, which closes the ring.
                if (i == 0) {
                    endHled = startHLed;
                    endVLed = startVLed;
                    batch.a(drawable, endHled - halfLedSize,
                            endVLed - halfLedSize, M(), N(), ledSize, ledSize,
                            O(), P(), Q());
                } else if (i <= 4) {
                    // With F() at 400, h is 300, so each horizontal step is 75 times O().
                    endHled = startHLed + h * O() / 4f;
                    endVLed = startVLed;
                    batch.a(drawable, endHled - halfLedSize,
                            endVLed - halfLedSize, M(), N(), ledSize, ledSize,
                            O(), P(), Q());
                } else if (i > 4 && i <= 10) {
                    endHled = startHLed;
                    endVLed = startVLed + v * P() / 6f;
                    batch.a(drawable, endHled - halfLedSize,
                            endVLed - halfLedSize, M(), N(), ledSize, ledSize,
                            O(), P(), Q());
                } else if (i > 10 && i <= 14) {
                    endHled = startHLed - h * O() / 4f;
                    endVLed = startVLed;
                    batch.a(drawable, endHled - halfLedSize,
                            endVLed - halfLedSize, M(), N(), ledSize, ledSize,
                            O(), P(), Q());
                } else {
                    endHled = startHLed;
                    endVLed = startVLed - v * P() / 6f;
                    batch.a(drawable, endHled - halfLedSize,
                            endVLed - halfLedSize, M(), N(), ledSize, ledSize,
                            O(), P(), Q());
                }

                startHLed = endHled;
                startVLed = endVLed;
            }

            float diff = 0.02f;
            // elapsed is reset to zero instead of reduced by 0.02, so the ring advances at most
            // one LED per draw, however long the frame was.
            if (elapsed >= diff) {
                elapsed = 0f;
                activeLed--;
                if (activeLed < 0) {
                    activeLed = totalLeds - 1;
                }
            }
        }
    }

}
