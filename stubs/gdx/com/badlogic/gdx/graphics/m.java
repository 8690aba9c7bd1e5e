// Stand-in for libGDX's Texture under its obfuscated name graphics.m, with TextureFilter (a_2) and TextureWrap (b_2).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

public class m extends Texture {
    public enum a_2 { Nearest, Linear, MipMap, MipMapNearestNearest, MipMapLinearNearest, MipMapNearestLinear, MipMapLinearLinear }

    public enum b_2 { MirroredRepeat, ClampToEdge, Repeat }

    public m(String internalPath) {
        super(internalPath);
    }

    public m(FileHandle file) {
        super(file);
    }

    public m(Pixmap pixmap) {
        super(pixmap);
    }
}
