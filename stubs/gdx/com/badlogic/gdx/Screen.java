// Stand-in for libGDX's Screen (real name; one type with o). An implementer overrides either the real or the obfuscated member names.
package com.badlogic.gdx;

public interface Screen extends o {
    default void show() {
    }

    default void pause() {
    }

    default void resume() {
    }

    default void hide() {
    }

    default void dispose() {
    }

    default void g() {
        show();
    }

    default void h() {
        pause();
    }

    default void i() {
        resume();
    }

    default void j() {
        hide();
    }

    default void k() {
        dispose();
    }
}
