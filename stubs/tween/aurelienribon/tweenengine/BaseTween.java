// Stand-in for the Universal Tween Engine's BaseTween: delay, repeats (yoyo), callbacks and forward time.
package aurelienribon.tweenengine;

public abstract class BaseTween<T> {
    float delay, repeatDelay, time;
    int repeats;
    boolean yoyo, killed, finished;
    private boolean begun, iterStarted;
    private int iter;
    private TweenCallback callback;
    private int triggers = TweenCallback.COMPLETE;

    abstract float duration();

    abstract void begin();

    abstract void startIteration();

    abstract void render(float iterTime, boolean forward);

    abstract boolean hasTarget(Object target);

    @SuppressWarnings("unchecked")
    public T delay(float seconds) {
        delay += seconds;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T repeat(int count, float delay) {
        repeats = count;
        repeatDelay = delay;
        yoyo = false;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T repeatYoyo(int count, float delay) {
        repeat(count, delay);
        yoyo = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCallback(TweenCallback callback) {
        this.callback = callback;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCallbackTriggers(int flags) {
        triggers = flags;
        return (T) this;
    }

    public T start(TweenManager manager) {
        return a(manager);
    }

    @SuppressWarnings("unchecked")
    public T a(TweenManager manager) {
        manager.add(this);
        return (T) this;
    }

    void kill() {
        killed = true;
    }

    boolean isFinished() {
        return finished || killed;
    }

    float fullDuration() {
        // Infinite repeats give positive infinity here, where the engine's getFullDuration returns
        // -1.
        return repeats < 0 ? Float.POSITIVE_INFINITY : delay + (repeats + 1) * duration() + repeats * repeatDelay;
    }

    void reset() {
        begun = iterStarted = finished = false;
        iter = 0;
    }

    /** Brings the tween to t seconds after its start, firing the callbacks of every point passed. */
    void seek(float t) {
        // Time only moves forward in this stub: seek never plays a tween backward or fires the
        // BACK_ callbacks that the engine fires on negative updates.
        if (killed || finished || t < delay) return;
        if (!begun) {
            begun = true;
            begin();
            fire(TweenCallback.BEGIN);
        }
        float local = t - delay, d = duration(), period = d + repeatDelay;
        int last = repeats < 0 && period > 0 ? Integer.MAX_VALUE : Math.max(repeats, 0);
        while (true) {
            float start = iter * period;
            if (!iterStarted) {
                if (local < start) return;
                iterStarted = true;
                startIteration();
                fire(TweenCallback.START);
            }
            boolean forward = !yoyo || iter % 2 == 0;
            if (local < start + d) {
                render(local - start, forward);
                return;
            }
            render(d, forward);
            fire(TweenCallback.END);
            if (iter >= last) {
                finished = true;
                fire(TweenCallback.COMPLETE);
                return;
            }
            iter++;
            iterStarted = false;
        }
    }

    private void fire(int type) {
        if (callback != null && (triggers & type) != 0) callback.onEvent(type, this);
    }
}
