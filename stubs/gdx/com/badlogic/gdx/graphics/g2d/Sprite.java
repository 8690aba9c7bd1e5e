// Stand-in for libGDX's Sprite: a region with position, size, origin, rotation, scale and colour.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.b_2;

public class Sprite extends TextureRegion {
    public float x, y, width, height, originX, originY, rotation, scaleX = 1, scaleY = 1;
    public final b_2 color = new b_2(1, 1, 1, 1);

    public Sprite(Texture texture) {
        super(texture);
        a(texture.getWidth(), texture.getHeight());
        d(width / 2, height / 2);
    }

    public Sprite(TextureRegion region) {
        super(region);
        a(region.getRegionWidth(), region.getRegionHeight());
        d(width / 2, height / 2);
    }

    /** setSize. */
    public void a(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** setPosition. */
    public void b(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** setOrigin. */
    public void d(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    /** setRotation (degrees). */
    public void b(float degrees) {
        rotation = degrees;
    }

    /** setAlpha. */
    public void a(float alpha) {
        color.L = alpha;
    }

    public void draw(Batch batch) {
        // Leaves the sprite's colour and alpha unused, while libGDX's Sprite writes them into the
        // vertices it draws.
        batch.draw(this, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }
}
