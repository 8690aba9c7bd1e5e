// Stand-in for libGDX's Gdx (global access to the engine's modules).
package com.badlogic.gdx;

public class Gdx {
    public static Application app;
    public static Graphics graphics;
    public static Files files;
    public static Input input;
    public static Net net;
    public static Audio audio;
    public static GL20 gl = new GL20();

    /** The GL calls the code makes; no output. */
    public static class GL20 {
        public void glLineWidth(float width) {
        }

        public void glActiveTexture(int unit) {
        }
    }
}
