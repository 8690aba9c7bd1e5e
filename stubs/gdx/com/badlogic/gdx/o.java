// Stand-in for libGDX's Screen (obfuscated o; the obfuscated member names, which Game calls).
package com.badlogic.gdx;

public interface o {
    /** show */
    void g();

    void render(float delta);

    void resize(int width, int height);

    /** pause */
    void h();

    /** resume */
    void i();

    /** hide */
    void j();

    /** dispose */
    void k();
}
