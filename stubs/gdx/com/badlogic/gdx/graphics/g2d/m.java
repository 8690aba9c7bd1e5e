// Stand-in for libGDX's SpriteBatch (obfuscated g2d.m): remembers colour, shader, projection and drawing state; draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.q;

public class m implements Batch {
    private final com.badlogic.gdx.graphics.b_2 color = new com.badlogic.gdx.graphics.b_2(1, 1, 1, 1);
    private float[] projection = new float[16];
    private q shader;
    private boolean drawing, blending = true;

    public m() {
        projection[0] = projection[5] = projection[10] = projection[15] = 1;
    }

    public void begin() {
        if (drawing) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        drawing = true;
    }

    public void end() {
        if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        drawing = false;
    }

    public void setColor(Color tint) {
        color.set(tint);
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public com.badlogic.gdx.graphics.b_2 getColor() {
        return color;
    }

    /**
     * Draws nothing and never checks begin, whereas libGDX's SpriteBatch throws when draw is
     * called outside begin and end; the other draw overloads here behave alike.
     */
    public void draw(TextureRegion region, float x, float y, float width, float height) {
    }

    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                     float scaleX, float scaleY, float rotation) {
    }

    public void draw(Texture texture, float x, float y, float width, float height) {
    }

    public void draw(Texture texture, float[] vertices, int offset, int count) {
    }

    public void flush() {
    }

    public void setShader(q shader) {
        this.shader = shader;
    }

    public q getShader() {
        return shader;
    }

    public void setProjectionMatrix(float[] projection) {
        this.projection = projection.clone();
    }

    public float[] getProjectionMatrix() {
        return projection;
    }

    public void enableBlending() {
        blending = true;
    }

    public void disableBlending() {
        blending = false;
    }

    public void dispose() {
    }
}
