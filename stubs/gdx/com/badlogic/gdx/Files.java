// Stand-in for libGDX's Files: internal files are the app's assets (Android AssetManager).
package com.badlogic.gdx;

public class Files {
    public final android.content.res.AssetManager assets;

    public Files(android.content.res.AssetManager assets) {
        this.assets = assets;
    }

    /** internal */
    public com.badlogic.gdx.c.a_2 b(String path) {
        return new com.badlogic.gdx.c.a_2(path);
    }
}
