// Stand-in for the Universal Tween Engine's TweenManager: update(delta) advances every started tween.
package aurelienribon.tweenengine;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class TweenManager {
    private final List<BaseTween<?>> running = new ArrayList<>();

    /**
     * Package-private in this stub, where the engine's add is public and returns the manager.
     */
    void add(BaseTween<?> tween) {
        running.add(tween);
    }

    public void update(float delta) {
        for (BaseTween<?> t : new ArrayList<>(running)) {
            t.time += delta;
            t.seek(t.time);
        }
        running.removeIf(new Predicate<BaseTween<?>>() {
            public boolean test(BaseTween<?> t) {
                return t.isFinished();
            }
        });
    }

    public void killAll() {
        for (BaseTween<?> t : running) t.kill();
        running.clear();
    }

    public void killTarget(Object target) {
        for (BaseTween<?> t : running) {
            if (t.hasTarget(target)) t.kill();
        }
    }
}
