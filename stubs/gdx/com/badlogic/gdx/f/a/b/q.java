// Stand-in for libGDX's scene2d TextField (obfuscated f.a.b.q): one line of text with message text and password mode; takes typed keys while focused.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class q extends t {
    /** TextFieldStyle: a font, b fontColor, c focusedFontColor, d disabledFontColor, e background, f focusedBackground,
     * g disabledBackground, h cursor, i selection, j messageFont, k messageFontColor. */
    public static class g {
        public com.badlogic.gdx.graphics.g2d.c a, j;
        public Color b, c, d, k;
        public com.badlogic.gdx.f.a.c.g e, f, g, h, i;

        public g() {
        }

        public g(com.badlogic.gdx.graphics.g2d.c font, Color fontColor, com.badlogic.gdx.f.a.c.g cursor,
                 com.badlogic.gdx.f.a.c.g selection, com.badlogic.gdx.f.a.c.g background) {
            a = font;
            b = fontColor;
            h = cursor;
            i = selection;
            e = background;
        }

        /** Copies settings made under other field names (the real-named subclass) into these fields. */
        public void resolve() {
        }
    }

    private g style;
    private String text = "", messageText;
    private boolean passwordMode, disabled;
    private char passwordCharacter = '\u2022';
    private int cursor, maxLength;

    public q(String text, g style) {
        this.style = style;
        style.resolve();
        b(text);
        addListener(new com.badlogic.gdx.f.a.g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                if (disabled) return true;
                if (x() != null) x().setKeyboardFocus(q.this);
                // The cursor goes to the end of the text wherever the touch lands, unlike libGDX,
                // which puts it at the character under the touch.
                cursor = q.this.text.length();
                return true;
            }

            @Override
            public boolean keyDown(com.badlogic.gdx.f.a.f event, int keycode) {
                // Only the two key codes below edit the text, and every other key goes unhandled,
                // unlike libGDX, which also moves the cursor with the arrow, home and end keys and
                // handles copy, cut and paste shortcuts.
                if (disabled || q.this.text.isEmpty()) return false;
                if (keycode == 67 && cursor > 0) {
                    setTextKeepCursor(q.this.text.substring(0, cursor - 1) + q.this.text.substring(cursor), cursor - 1);
                    return true;
                }
                if (keycode == 112 && cursor < q.this.text.length()) {
                    setTextKeepCursor(q.this.text.substring(0, cursor) + q.this.text.substring(cursor + 1), cursor);
                    return true;
                }
                return false;
            }

            @Override
            public boolean keyTyped(com.badlogic.gdx.f.a.f event, char character) {
                if (disabled) return false;
                if (character == '\b') {
                    if (cursor > 0) setTextKeepCursor(q.this.text.substring(0, cursor - 1) + q.this.text.substring(cursor), cursor - 1);
                } else if (character == '\r' || character == '\n' || character == '\t') {
                    // Tab is refused here, unlike libGDX, which moves keyboard focus to the next
                    // text field on tab when focus traversal is on.
                    return false;
                } else if (character >= 32 && (maxLength <= 0 || q.this.text.length() < maxLength)) {
                    setTextKeepCursor(q.this.text.substring(0, cursor) + character + q.this.text.substring(cursor), cursor + 1);
                }
                return true;
            }
        });
        e(getPrefWidth(), getPrefHeight());
    }

    private void setTextKeepCursor(String newText, int newCursor) {
        text = newText;
        cursor = Math.max(0, Math.min(newCursor, text.length()));
    }

    public g getStyle() {
        return style;
    }

    public void setStyle(g style) {
        this.style = style;
        style.resolve();
        invalidateHierarchy();
    }

    /** getText */
    public String r() {
        return text;
    }

    public String getText() {
        return text;
    }

    /** setText */
    public void b(String text) {
        this.text = text == null ? "" : text;
        cursor = this.text.length();
    }

    public void setText(String text) {
        b(text);
    }

    /** setMessageText */
    public void a(String messageText) {
        this.messageText = messageText;
    }

    public void setMessageText(String messageText) {
        a(messageText);
    }

    public String getMessageText() {
        return messageText;
    }

    /** setPasswordMode */
    public void f(boolean passwordMode) {
        this.passwordMode = passwordMode;
    }

    public void setPasswordMode(boolean passwordMode) {
        f(passwordMode);
    }

    public boolean isPasswordMode() {
        return passwordMode;
    }

    /** setPasswordCharacter */
    public void b(char passwordCharacter) {
        this.passwordCharacter = passwordCharacter;
    }

    public void setPasswordCharacter(char passwordCharacter) {
        b(passwordCharacter);
    }

    /** The text as shown: the password characters in password mode. */
    public String getDisplayText() {
        return passwordMode ? String.valueOf(passwordCharacter).repeat(text.length()) : text;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public int getCursorPosition() {
        return cursor;
    }

    public void setCursorPosition(int cursor) {
        this.cursor = Math.max(0, Math.min(cursor, text.length()));
    }

    public boolean hasKeyboardFocus() {
        return x() != null && x().getKeyboardFocus() == this;
    }

    @Override
    public float getPrefWidth() {
        return 150;
    }

    @Override
    public float getPrefHeight() {
        float h = style.a == null ? 0 : style.a.getLineHeight();
        if (style.e != null) h = Math.max(h + style.e.c() + style.e.d(), style.e.f());
        return h;
    }

    /** The width of the shown text in the style's font. */
    public float getTextWidth() {
        return style.a == null ? 0 : new GlyphLayout(style.a, getDisplayText()).width;
    }
}
