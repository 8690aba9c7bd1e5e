// Stand-in for libGDX's scene2d NinePatchDrawable (obfuscated f.a.c.j): padding and minimum size from the patch.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.g2d.NinePatch;

public class j extends b {
    private NinePatch patch;

    public j() {
    }

    public j(NinePatch patch) {
        setPatch(patch);
    }

    public j(j drawable) {
        super(drawable);
        patch = drawable.patch;
    }

    public void setPatch(NinePatch patch) {
        this.patch = patch;
        // libGDX takes the patch's pad values rather than its border widths, and skips all of this
        // for a null patch.
        a(patch.getLeftWidth());
        d(patch.getRightWidth());
        e(patch.getTopHeight());
        f(patch.getBottomHeight());
        b(patch.getTotalWidth());
        c(patch.getTotalHeight());
    }

    public NinePatch getPatch() {
        return patch;
    }
}
