// Stand-in for libGDX's scene2d Table (real name; extends its obfuscated name f.a.b.n, which holds the members).
package com.badlogic.gdx.scenes.scene2d.ui;

public class Table extends com.badlogic.gdx.f.a.b.n {
    public Table() {
    }

    public Table(com.badlogic.gdx.f.a.c.g background) {
        super(background);
    }
}
