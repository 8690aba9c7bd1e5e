// Stand-in for libGDX's scene2d ImageButton (real name; extends its obfuscated name f.a.b.g, which holds the members).
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.f.a.c.g;

public class ImageButton extends com.badlogic.gdx.f.a.b.g {
    /** ImageButton.ImageButtonStyle: the obfuscated g.a_2 with its real field names, copied over by resolve(). */
    public static class ImageButtonStyle extends com.badlogic.gdx.f.a.b.g.a_2 {
        public g up, down, checked, imageUp, imageDown, imageChecked;

        public ImageButtonStyle() {
        }

        public ImageButtonStyle(g up, g down, g checked, g imageUp, g imageDown, g imageChecked) {
            super(up, down, checked, imageUp, imageDown, imageChecked);
            this.up = up;
            this.down = down;
            this.checked = checked;
            this.imageUp = imageUp;
            this.imageDown = imageDown;
            this.imageChecked = imageChecked;
        }

        @Override
        public void resolve() {
            // Null fields are skipped, so setting one back to null keeps the earlier drawable; in
            // libGDX a style field set to null simply clears that image.
            if (up != null) a = up;
            if (down != null) b = down;
            if (checked != null) d = checked;
            if (imageUp != null) m = imageUp;
            if (imageDown != null) n = imageDown;
            if (imageChecked != null) p = imageChecked;
        }
    }

    public ImageButton(com.badlogic.gdx.f.a.b.g.a_2 style) {
        super(style);
    }

    public ImageButton(g imageUp) {
        super(imageUp);
    }

    public ImageButton(g imageUp, g imageDown) {
        super(imageUp, imageDown);
    }

    public ImageButton(g imageUp, g imageDown, g imageChecked) {
        super(imageUp, imageDown, imageChecked);
    }
}
