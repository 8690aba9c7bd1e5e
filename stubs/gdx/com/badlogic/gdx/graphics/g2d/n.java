// Stand-in for libGDX's TextureAtlas under its obfuscated name g2d.n, with AtlasRegion (a_2).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class n extends TextureAtlas {
    public n(String internalPath) {
        super(internalPath);
    }

    public n(FileHandle packFile) {
        super(packFile);
    }

    /** AtlasRegion under its obfuscated name (all members in TextureAtlas.AtlasRegion). */
    public static class a_2 extends TextureAtlas.AtlasRegion {
        a_2(Texture page, String name) {
            super(page, name);
        }
    }
}
