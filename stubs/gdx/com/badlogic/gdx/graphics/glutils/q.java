// Stand-in for libGDX's ShaderProgram (obfuscated glutils.q): compiles nothing, always compiled, remembers its uniforms.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.p;

import java.util.HashMap;
import java.util.Map;

public class q {
    /** pedantic: uniforms must exist in the source. */
    public static boolean a = true;
    public final String vertexShaderSource, fragmentShaderSource;
    /** Uniform values by name (Float, Integer, a copy of a Color, or the p given). */
    public final Map<String, Object> uniforms = new HashMap<>();
    public boolean disposed;

    public q(String vertexShader, String fragmentShader) {
        vertexShaderSource = vertexShader;
        fragmentShaderSource = fragmentShader;
    }

    public q(FileHandle vertexShader, FileHandle fragmentShader) {
        this(vertexShader.readString(), fragmentShader.readString());
    }

    /** isCompiled. */
    public boolean d() {
        return true;
    }

    private void set(String name, Object value) {
        if (a && !vertexShaderSource.contains(name) && !fragmentShaderSource.contains(name))
            throw new IllegalArgumentException("no uniform with name '" + name + "' in shader");
        uniforms.put(name, value);
    }

    public void a(String name, float value) {
        set(name, value);
    }

    public void a(String name, int value) {
        set(name, value);
    }

    public void a(String name, Color value) {
        set(name, value.cpy());
    }

    public void a(String name, p value) {
        set(name, value);
    }

    /** dispose. */
    public void c() {
        disposed = true;
    }
}
