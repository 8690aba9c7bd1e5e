// Stand-in for libGDX's ParticleEffect: loads its .p file and emitter images; runs by the durations.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.m;

public class ParticleEffect implements com.badlogic.gdx.utils.Disposable {
    private final com.badlogic.gdx.utils.Array<ParticleEmitter> emitters = new com.badlogic.gdx.utils.Array<>();
    public float scale = 1;

    /** Emitters: a name line, then "- Section -" headers with "key: value" lines; image names follow "- Image Path(s) -". */
    public void load(FileHandle effectFile, FileHandle imagesDir) {
        emitters.clear();
        ParticleEmitter emitter = null;
        String section = "";
        boolean newEmitter = true;
        // Only emitter names, the Delay and Duration lowMax values, the continuous flag and image
        // names are read; every other line is skipped, where libGDX parses each property.
        for (String raw : effectFile.readString().split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                newEmitter = true;
                continue;
            }
            if (newEmitter) {
                emitter = new ParticleEmitter(line);
                emitters.add(emitter);
                newEmitter = false;
                section = "";
            } else if (line.startsWith("- ") && line.endsWith(" -")) {
                section = line.substring(2, line.length() - 2).trim();
            } else if (section.startsWith("Image Path")) {
                emitter.imagePaths.add(line.substring(Math.max(line.lastIndexOf('/'), line.lastIndexOf('\\')) + 1));
            } else {
                int colon = line.indexOf(':');
                String key = colon < 0 ? line : line.substring(0, colon).trim();
                String value = colon < 0 ? "" : line.substring(colon + 1).trim();
                if (section.equals("Delay") && key.equals("active") && value.equals("false")) emitter.delay = -1;
                else if (section.equals("Delay") && key.equals("lowMax") && emitter.delay == 0) emitter.delay = Float.parseFloat(value);
                else if (section.equals("Duration") && key.equals("lowMax")) emitter.duration = Float.parseFloat(value);
                else if (key.equals("continuous")) emitter.continuous = Boolean.parseBoolean(value);
            }
        }
        for (ParticleEmitter e : emitters) {
            e.delay = Math.max(0, e.delay);
            for (String image : e.imagePaths) e.sprites.add(new Sprite(new m(imagesDir.child(image))));
        }
    }

    public void a(FileHandle effectFile, FileHandle imagesDir) {
        load(effectFile, imagesDir);
    }

    /** start. */
    public void a() {
        for (ParticleEmitter e : emitters) e.start();
    }

    /** reset: restarts every emitter and undoes scaleEffect. */
    public void b() {
        scale = 1;
        for (ParticleEmitter e : emitters) e.scale = 1;
        a();
    }

    public void scaleEffect(float factor) {
        scale *= factor;
        for (ParticleEmitter e : emitters) e.scale = scale;
    }

    public void b(float factor) {
        scaleEffect(factor);
    }

    /** update. */
    public void a(float delta) {
        for (ParticleEmitter e : emitters) e.update(delta);
    }

    /** setPosition. */
    public void a(float x, float y) {
        for (ParticleEmitter e : emitters) e.a(x, y);
    }

    public void draw(Batch batch) {
        // Draws each image of an unfinished emitter once, at zero width and height, instead of the
        // particles libGDX draws.
        for (ParticleEmitter e : emitters)
            if (!e.isComplete()) for (Sprite s : e.sprites) batch.draw(s, e.x, e.y, 0, 0, 0, 0, e.scale, e.scale, 0);
    }

    public void a(Batch batch) {
        draw(batch);
    }

    /** isComplete: every emitter is done. */
    public boolean d() {
        for (ParticleEmitter e : emitters) if (!e.isComplete()) return false;
        return true;
    }

    /** getEmitters. */
    public com.badlogic.gdx.utils.Array<ParticleEmitter> e() {
        return emitters;
    }

    public void dispose() {
        for (ParticleEmitter e : emitters) for (Sprite s : e.sprites) s.getTexture().dispose();
    }
}
