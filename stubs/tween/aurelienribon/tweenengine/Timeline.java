// Stand-in for the Universal Tween Engine's Timeline (obfuscated a.a.c): n() = createSequence, a(tween) = push.
package aurelienribon.tweenengine;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class Timeline extends BaseTween<Timeline> {
    private final boolean parallel;
    private final List<BaseTween<?>> children = new ArrayList<>();
    private final Deque<Timeline> open = new ArrayDeque<>();

    protected Timeline(boolean parallel) {
        this.parallel = parallel;
    }

    public static Timeline n() {
        return new Timeline(false);
    }

    public static Timeline createSequence() {
        return n();
    }

    public static Timeline createParallel() {
        return new Timeline(true);
    }

    private Timeline current() {
        return open.isEmpty() ? this : open.peek();
    }

    public Timeline a(BaseTween<?> tween) {
        current().children.add(tween);
        return this;
    }

    public Timeline push(BaseTween<?> tween) {
        return a(tween);
    }

    public Timeline pushPause(float time) {
        return a(Tween.make(null, -1, time));
    }

    public Timeline beginParallel() {
        Timeline t = new Timeline(true);
        current().children.add(t);
        open.push(t);
        return this;
    }

    public Timeline end() {
        open.pop();
        return this;
    }

    @Override
    float duration() {
        float d = 0;
        for (BaseTween<?> c : children) d = parallel ? Math.max(d, c.fullDuration()) : d + c.fullDuration();
        return d;
    }

    @Override
    void begin() {
    }

    @Override
    void startIteration() {
        for (BaseTween<?> c : children) c.reset();
    }

    @Override
    void render(float iterTime, boolean forward) {
        // The forward flag is ignored, so a yoyo timeline replays its children forward on every
        // iteration, where the engine plays them backward on reversed iterations.
        float offset = 0;
        for (BaseTween<?> c : children) {
            c.seek(iterTime - offset);
            if (!parallel) {
                offset += c.fullDuration();
                if (iterTime < offset) break;
            }
        }
    }

    /** Kills the children that tween the target; the timeline itself runs on. */
    @Override
    boolean hasTarget(Object target) {
        for (BaseTween<?> c : children) {
            if (c.hasTarget(target)) c.kill();
        }
        return false;
    }
}
