// Stand-in for libGDX's scene2d ScissorStack (obfuscated f.a.c.k): a stack of clip rectangles; clips nothing.
package com.badlogic.gdx.f.a.c;

import java.util.ArrayDeque;
import java.util.Deque;

public class k {
    private static final Deque<com.badlogic.gdx.math.n> stack = new ArrayDeque<>();

    /** pushScissors: false (and nothing pushed) when the area is empty. */
    public static boolean a(com.badlogic.gdx.math.n scissor) {
        if (scissor.width < 1 || scissor.height < 1) return false;
        stack.push(scissor);
        return true;
    }

    /** popScissors */
    public static com.badlogic.gdx.math.n a() {
        return stack.pop();
    }
}
