// Stand-in for libGDX's scene2d Drawable (obfuscated f.a.c.g).
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface g {
    void draw(Batch batch, float x, float y, float width, float height);

    float a();

    float b();

    float c();

    float d();

    float e();

    float f();

    void b(float minWidth);

    void c(float minHeight);
}
