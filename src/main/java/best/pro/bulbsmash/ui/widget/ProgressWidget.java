/*
 * Draws a bar made of a background image and a fill whose width follows a progress value between
 * the insets. The a() override recomputes width, height, insets and inner size, and calls
 * setProgress(0) once when needsReset is set. setProgress uses innerWidth, so it gives a correct
 * fill only after a() has run. Subclasses draw through drawBackground and drawFill.
 */
package best.pro.bulbsmash.ui.widget;

import com.badlogic.gdx.f.a.b.t;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.o;

public abstract class ProgressWidget extends t {

    private o background;
    private o region;
    private boolean useRatios;

    private float leftRatio, rightRatio, bottomRatio, topRatio;

    private float leftInset, bottomInset;

    private float rightInset, topInset;

    private float width, height;
    private float innerWidth, innerHeight;

    private o fillRegion;
    private float fillWidth;
    private boolean inverted;
    private boolean needsReset;

    private int regionWidth, regionHeight;

    @Override
    public void a() {
        width = F();
        height = width * background.s() / background.r();

        if (useRatios) {
            topInset = height * topRatio;
            leftInset = width * leftRatio;
            rightInset = width * rightRatio;
            bottomInset = height * bottomRatio;
        } else {
            // Without ratios, all four insets are 1% of the width; for example, a width of 300
            // gives 3 each and an inner width of 294.
            bottomInset = rightInset = leftInset = topInset = width * .01f;
        }

        h(height);

        innerWidth = width - leftInset - rightInset;
        innerHeight = height - topInset - bottomInset;

        if (needsReset) {
            setProgress(0);
            needsReset = false;
        }
    }

    public void drawFill(Batch batch, float x, float y, float parentAlpha) {
        batch.a(fillRegion, x + leftInset, y + bottomInset, fillWidth, innerHeight);
    }

    public void drawBackground(Batch batch, float x, float y, float parentAlpha) {
        batch.a(background, x, y, width, height);
    }

    public void setProgress(float progress) {
        // an inverted bar fills from the opposite amount
        if (inverted) progress = 1f-progress;
        // For example, regionWidth 200 and progress 0.25 (or 0.75 when inverted) give 50 source
        // pixels after truncation, and a drawn width of a quarter of innerWidth.
        int pixelWidth = (int)((float)regionWidth * progress);
        fillRegion = new o(region, 0, 0, pixelWidth, regionHeight);
        fillWidth = innerWidth * progress;
    }

    public float getFillWidth() {
        return fillWidth;
    }

    public float getLeftInset() {
        return leftInset;
    }

    public float getBottomInset() {
        return bottomInset;
    }
}
