// Stand-in for the libGDX BitmapFont subclass under the obfuscated name g2d.e (base of the project's DistanceFieldFont).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

public class e extends c {
    public e(FileHandle fontFile, TextureRegion region, boolean flip) {
        super(fontFile, region, flip);
    }
}
