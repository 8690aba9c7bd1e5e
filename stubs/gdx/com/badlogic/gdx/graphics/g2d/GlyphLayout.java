// Stand-in for libGDX's GlyphLayout: the size of a text in a font (width = sum of glyph advances × scale), with markup and wrapping.
package com.badlogic.gdx.graphics.g2d;

import java.util.ArrayList;
import java.util.List;

public class GlyphLayout {
    public float width, height;
    public final List<String> lines = new ArrayList<>();

    public GlyphLayout() {
    }

    public GlyphLayout(c font, CharSequence text) {
        setText(font, text);
    }

    public void setText(c font, CharSequence text) {
        setText(font, text, 0, false);
    }

    /** Lines split at '\n' and, when wrapping, at the last space that keeps a line within targetWidth. */
    public void setText(c font, CharSequence text, float targetWidth, boolean wrap) {
        c.a_2 data = font.getData();
        String plain = data.p ? stripMarkup(text.toString()) : text.toString();
        lines.clear();
        width = 0;
        for (String line : plain.split("\n", -1)) {
            while (wrap && targetWidth > 0 && measure(data, line) > targetWidth && line.indexOf(' ') > 0) {
                int cut = line.indexOf(' ');
                for (int i = cut; i > 0; i = line.indexOf(' ', i + 1)) {
                    if (measure(data, line.substring(0, i)) > targetWidth) break;
                    cut = i;
                }
                add(data, line.substring(0, cut));
                line = line.substring(cut + 1);
            }
            add(data, line);
        }
        height = data.capHeight + (lines.size() - 1) * data.lineHeight;
    }

    private void add(c.a_2 data, String line) {
        lines.add(line);
        width = Math.max(width, measure(data, line));
    }

    private static float measure(c.a_2 data, String line) {
        float w = 0;
        for (int i = 0; i < line.length(); i++) w += data.advance(line.charAt(i));
        return w;
    }

    /** Drops colour tags ([NAME], [#hex], []) and turns "[[" into "[". */
    static String stripMarkup(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '[' && i + 1 < text.length() && text.charAt(i + 1) == '[') {
                out.append('[');
                i++;
            } else if (ch == '[' && text.indexOf(']', i) > 0) {
                i = text.indexOf(']', i);
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }
}
