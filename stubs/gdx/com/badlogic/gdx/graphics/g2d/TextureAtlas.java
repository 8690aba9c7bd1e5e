// Stand-in for libGDX's TextureAtlas (obfuscated g2d.n, its subclass): reads the text .atlas/.pack file, finds regions by name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.m;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TextureAtlas implements com.badlogic.gdx.utils.Disposable {
    private final List<n.a_2> regions = new ArrayList<>();
    private final List<Texture> textures = new ArrayList<>();

    public TextureAtlas(String internalPath) {
        this(Gdx.files.b(internalPath));
    }

    /** Pages: image name, then "key: values" lines; regions: name, then indented "key: values" lines. */
    public TextureAtlas(FileHandle packFile) {
        Texture page = null;
        n.a_2 region = null;
        boolean newPage = true;
        for (String raw : packFile.readString().split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                newPage = true;
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                if (newPage) {
                    page = new m(packFile.parent().child(line));
                    textures.add(page);
                    region = null;
                } else {
                    region = new n.a_2(page, line);
                    regions.add(region);
                }
                newPage = false;
            } else if (region != null) {
                region.set(line.substring(0, colon).trim(), values(line.substring(colon + 1)));
            }
        }
        for (n.a_2 r : regions) r.update();
    }

    private static int[] values(String text) {
        String[] parts = text.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            out[i] = p.equals("true") || p.equals("90") ? -90 : p.matches("-?\\d+") ? Integer.parseInt(p) : 0;
        }
        return out;
    }

    /** findRegion: the first region of that name. */
    public n.a_2 findRegion(String name) {
        for (n.a_2 r : regions) if (r.name.equals(name)) return r;
        return null;
    }

    public n.a_2 findRegion(String name, int index) {
        for (n.a_2 r : regions) if (r.name.equals(name) && r.index == index) return r;
        return null;
    }

    /** findRegions: every region of that name, in index order. */
    public com.badlogic.gdx.utils.Array<n.a_2> findRegions(String name) {
        List<n.a_2> found = new ArrayList<>();
        for (n.a_2 r : regions) if (r.name.equals(name)) found.add(r);
        found.sort(new Comparator<n.a_2>() {
            public int compare(n.a_2 x, n.a_2 y) {
                return Integer.compare(x.index, y.index);
            }
        });
        com.badlogic.gdx.utils.Array<n.a_2> out = new com.badlogic.gdx.utils.Array<>();
        // Hands out the atlas's own region objects, while libGDX's findRegions returns new copies.
        for (n.a_2 r : found) out.add(r);
        return out;
    }

    public n.a_2 a(String name) {
        return findRegion(name);
    }

    public n.a_2 a(String name, int index) {
        return findRegion(name, index);
    }

    public com.badlogic.gdx.utils.Array<n.a_2> b(String name) {
        return findRegions(name);
    }

    public void dispose() {
        for (Texture t : textures) t.dispose();
    }

    public void c() {
        dispose();
    }

    /** AtlasRegion (obfuscated n.a_2, its subclass): a named region of an atlas page, with its index and the packing's trim offsets. */
    public static class AtlasRegion extends o {
        public final String name;
        public int index = -1, offsetX, offsetY, packedWidth, packedHeight, originalWidth, originalHeight;
        public boolean rotate;
        private int x, y;

        AtlasRegion(Texture page, String name) {
            texture = page;
            this.name = name;
        }

        void set(String key, int[] v) {
            switch (key) {
                case "xy": x = v[0]; y = v[1]; break;
                case "size": packedWidth = v[0]; packedHeight = v[1]; break;
                case "bounds": x = v[0]; y = v[1]; packedWidth = v[2]; packedHeight = v[3]; break;
                case "orig": originalWidth = v[0]; originalHeight = v[1]; break;
                case "offset": offsetX = v[0]; offsetY = v[1]; break;
                case "offsets": offsetX = v[0]; offsetY = v[1]; originalWidth = v[2]; originalHeight = v[3]; break;
                case "index": index = v[0]; break;
                case "rotate": rotate = v[0] == -90; break;
                default:
            }
        }

        void update() {
            if (originalWidth == 0) {
                originalWidth = packedWidth;
                originalHeight = packedHeight;
            }
            setRegion(x, y, rotate ? packedHeight : packedWidth, rotate ? packedWidth : packedHeight);
            if (rotate) {
                // Width and height go back to the unrotated packed size, whereas libGDX keeps a
                // rotated region at its swapped extent in the texture.
                regionWidth = packedWidth;
                regionHeight = packedHeight;
            }
        }
    }
}
