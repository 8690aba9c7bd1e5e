/*
 * Composes a Pixmap from a color layer, optionally set inside a larger shadowColor layer by
 * padding and optionally shaped by shadowSize spans and corner calls, then turns it into a
 * texture. Setters chain and only record settings. Each to* call runs build, which composes the
 * Pixmap, wraps it in a new m stored in texture and disposes the Pixmap, so every call yields a
 * fresh texture. toDrawable and toShadowDrawable wrap it in a NinePatch whose fixed border is
 * padding or shadowSize.
 */
package best.pro.bulbsmash.support.drawable;

import best.pro.bulbsmash.api.ScreenMetrics;

import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PatchBuilder {

    private ScreenMetrics dimens;
    private com.badlogic.gdx.graphics.m texture;
    private int shadowSize;
    private int width;
    private int height;
    private Color shadowColor;
    private Color color;
    private int padding;
    private boolean shadowEnabled;
    private boolean paddingEnabled;
    /**
     * Applies only to the color layer; shadow layers use shadowColor as given.
     */
    private float alpha;

    /**
     * Width and height are multiplied by dimens.scale and truncated, e.g. 100.7 at scale 2 becomes
     * 201; padding is never scaled, unlike shadowSize.
     */
    public PatchBuilder(float width, float height) {
        this.dimens = ScreenMetrics.getInstance();
        this.width = (int) (this.dimens.scale * width);
        this.height = (int) (this.dimens.scale * height);
        this.color = Color.c;
        this.shadowColor = Color.e;
        alpha = 1.0f;
    }

    public PatchBuilder setColor(Color color) {
        this.color = color;
        return this;
    }

    public PatchBuilder setShadowColor(Color shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public PatchBuilder setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public PatchBuilder setPadding(int size) {
        this.padding = size;
        this.paddingEnabled = true;
        return this;
    }

    /**
     * Scaled and truncated like width; calling it also switches build to the frame path.
     */
    public PatchBuilder setShadowSize(float shadowSize) {
        this.shadowSize = (int) (this.dimens.scale * shadowSize);
        this.shadowEnabled = true;
        return this;
    }

    private PatchBuilder build() {
        Pixmap pixmap;
        // With padding, an outer shadowColor pixmap is enlarged by padding on every side and the
        // color layer is drawn inset at (padding, padding); e.g. 100x50 with padding 10 and
        // shadowSize 5 gives a 120x70 outer layer with corner size 15 holding a 100x50 inner layer
        // with corner size 5.
        if(paddingEnabled) {
            if(shadowEnabled) {
                pixmap = createFramePixmap(width + padding * 2, height + padding * 2, padding + shadowSize, shadowColor, true);
                Pixmap frame = createFramePixmap(width, height, shadowSize, color, false);
                pixmap.drawPixmap(frame, padding, padding);
                frame.dispose();
            } else {
                pixmap = createPlainPixmap(width + padding * 2, height + padding * 2, shadowColor, true);
                Pixmap frame = createPlainPixmap(width, height, color, false);
                pixmap.drawPixmap(frame, padding, padding);
                frame.dispose();
            }

        } else {
            if(shadowEnabled) {
                pixmap = createFramePixmap(width, height, shadowSize, color, false);
            } else {
                pixmap = createPlainPixmap(width, height, color, false);
            }

        }
        texture = new com.badlogic.gdx.graphics.m(pixmap);
        // The Pixmap is no longer needed once its pixels are in the texture.
        pixmap.dispose();
        return this;
    }

    private Pixmap createFramePixmap(int width, int height, int shadowSize, Color color, boolean isShadow) {
        int x = 0;
        int y = 0;

        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

        // The column and row spans overlap in the middle, each stopping shadowSize short of the
        // edges on one axis. Each corner is left to one of four calls at a point shadowSize in
        // from both edges. This assumes width and height are at least twice shadowSize.
        if(isShadow) {
            pixmap.setColor(color);
            // Draw column
            pixmap.a(x + shadowSize, y, width - shadowSize * 2, height);
            // Draw row
            pixmap.a(x, y + shadowSize, width, height - shadowSize * 2);

            // Top left
            pixmap.a(x + shadowSize, y + shadowSize, shadowSize);
            // Top right
            pixmap.a(x + width - shadowSize, y + shadowSize, shadowSize);
            // Bottom left
            pixmap.a(x + shadowSize, y + height - shadowSize, shadowSize);
            // Bottom right
            pixmap.a(x + width - shadowSize, y + height - shadowSize, shadowSize);
        } else {
            // Takes color.I, J and K with the builder's alpha instead of any alpha stored in the
            // color.
            pixmap.setColor(color.I, color.J, color.K, alpha);
            // Draw column
            pixmap.b(x + shadowSize, y, width - shadowSize * 2, height);
            // Draw row
            pixmap.b(x, y + shadowSize, width, height - shadowSize * 2);

            // Top left
            pixmap.b(x + shadowSize, y + shadowSize, shadowSize);
            // Top right
            pixmap.b(x + width - shadowSize, y + shadowSize, shadowSize);
            // Bottom left
            pixmap.b(x + shadowSize, y + height - shadowSize, shadowSize);
            // Bottom right
            pixmap.b(x + width - shadowSize, y + height - shadowSize, shadowSize);
        }


        return pixmap;
    }

    private Pixmap createPlainPixmap(int width, int height, Color color, boolean isShadow) {
        int x = 0;
        int y = 0;

        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        if(isShadow) {
            pixmap.setColor(color);
            pixmap.a(x, y, width, height);
        } else {
            pixmap.setColor(color.I, color.J, color.K, alpha);
            pixmap.fill();
        }

        return pixmap;
    }

    public n toImage() {
        build();
        TextureRegion region = new TextureRegion(texture);
        return new n(region);
    }

    public j toDrawable() {
        build();
        // padding is 0 if setPadding was never called, giving a NinePatch with no fixed border;
        // disablePadding keeps the stored value, so it still sets the splits here.
        NinePatch patch = new NinePatch(texture, padding, padding, padding, padding);
        return new j(patch);
    }

    public com.badlogic.gdx.graphics.m toTexture() {
        build();
        return texture;
    }

    public j toShadowDrawable() {
        build();
        // Splits by the scaled shadowSize, which is 0 if setShadowSize was never called.
        NinePatch patch = new NinePatch(texture, shadowSize, shadowSize, shadowSize, shadowSize);
        return new j(patch);
    }

    public void disablePadding() {
        this.paddingEnabled = false;
    }

    public void disableShadow() {
        this.shadowEnabled = false;
    }
}
