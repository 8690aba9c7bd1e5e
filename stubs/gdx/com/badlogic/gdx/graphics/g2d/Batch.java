// Stand-in for libGDX's Batch: the obfuscated members map onto the real ones.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.glutils.q;

public interface Batch extends com.badlogic.gdx.utils.Disposable {
    void begin();

    void end();

    void setColor(Color tint);

    void setColor(float r, float g, float b, float a);

    b_2 getColor();

    void draw(TextureRegion region, float x, float y, float width, float height);

    void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
              float scaleX, float scaleY, float rotation);

    void draw(Texture texture, float x, float y, float width, float height);

    void draw(Texture texture, float[] vertices, int offset, int count);

    void flush();

    void setShader(q shader);

    q getShader();

    /**
     * Takes the matrix as a plain float array, where libGDX's Batch takes and returns a Matrix4.
     */
    void setProjectionMatrix(float[] projection);

    float[] getProjectionMatrix();

    void enableBlending();

    void disableBlending();

    default void a() {
        begin();
    }

    default void b() {
        end();
    }

    default void a(TextureRegion region, float x, float y, float width, float height) {
        draw(region, x, y, width, height);
    }

    default void a(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
                   float scaleX, float scaleY, float rotation) {
        draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }

    default void a(Texture texture, float x, float y, float width, float height) {
        draw(texture, x, y, width, height);
    }

    default void a(float r, float g, float b, float a) {
        setColor(r, g, b, a);
    }

    default b_2 d() {
        return getColor();
    }

    default void f() {
        flush();
    }

    default q i() {
        return getShader();
    }

    default void a(q shader) {
        setShader(shader);
    }

    default float[] g() {
        return getProjectionMatrix();
    }

    default void a(float[] projection) {
        setProjectionMatrix(projection);
    }

    default void l() {
        enableBlending();
    }

    default void k() {
        disableBlending();
    }

    default void c() {
        dispose();
    }
}
