package best.pro.bulbsmash.ui.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * Progress bar that draws its background, then the fill, both placed from the same x and y, and
 * then the spark centred on the fill's end.
 */
public class SparkProgressWidget extends ProgressWidget {

    public static long durationMillis = 1000;
    private o sparkRegion;
    private float sparkWidth, sparkHeight;

    @Override
    public void a() {
        super.a();
        sparkHeight = G() * 4;
        sparkWidth = sparkHeight * sparkRegion.r() / sparkRegion.s();
    }

    @Override
    public void a(Batch batch, float parentAlpha) {
        c_();
        float x = D();
        float y = E();
        // The background is drawn first so the fill appears on top of it.
        drawBackground(batch, x, y, parentAlpha);
        float sparkX = D() + getLeftInset() + getFillWidth() - sparkWidth / 2f;
        float sparkY = E() + (G() + getBottomInset() - sparkHeight / 2f);
        drawFill(batch, x, y, parentAlpha);
        batch.a(sparkRegion, sparkX, sparkY, sparkWidth, sparkHeight);
    }
}
