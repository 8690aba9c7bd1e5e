// Stand-in for libGDX's Colors: the named colours that markup ([NAME]) looks up, the standard ones first.
package com.badlogic.gdx.graphics;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike libGDX's Colors, this stub has no reset() or getColors(), so entries changed by put
 * cannot be restored to the standard set.
 */
public final class Colors {
    private static final Map<String, Color> map = new HashMap<>();

    static {
        String[] names = {"CLEAR", "BLACK", "WHITE", "LIGHT_GRAY", "GRAY", "DARK_GRAY", "BLUE", "NAVY", "ROYAL",
            "SLATE", "SKY", "CYAN", "TEAL", "GREEN", "CHARTREUSE", "LIME", "FOREST", "OLIVE", "YELLOW", "GOLD",
            "GOLDENROD", "ORANGE", "BROWN", "TAN", "FIREBRICK", "RED", "SCARLET", "CORAL", "SALMON", "PINK",
            "MAGENTA", "PURPLE", "VIOLET", "MAROON"};
        Color[] colors = {Color.a, Color.b, Color.c, Color.d, Color.e, Color.f, Color.g, Color.h, Color.i, Color.j,
            Color.k, Color.l, Color.m, Color.n, Color.o, Color.p, Color.q, Color.r, Color.s, Color.t, Color.u,
            Color.v, Color.w, Color.x, Color.y, Color.z, Color.A, Color.B, Color.C, Color.D, Color.E, Color.F,
            Color.G, Color.H};
        for (int i = 0; i < names.length; i++) map.put(names[i], colors[i]);
    }

    public static Color put(String name, Color color) {
        return map.put(name, color);
    }

    public static Color get(String name) {
        return map.get(name);
    }
}
