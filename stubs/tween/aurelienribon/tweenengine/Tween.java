// Stand-in for the Universal Tween Engine's Tween (obfuscated a.a.d): a(..) = to, b(..) = from, c = target, d = targetRelative, a(eq) = ease.
package aurelienribon.tweenengine;

import java.util.HashMap;
import java.util.Map;

public class Tween extends BaseTween<Tween> {
    private static final Map<Class<?>, TweenAccessor<?>> accessors = new HashMap<>();
    private static final TweenEquation QUAD_INOUT = new TweenEquation() {
        public float compute(float t) {
            return t < 0.5f ? 2 * t * t : -1 + (4 - 2 * t) * t;
        }
    };
    private Object target;
    private int type;
    private float duration;
    private boolean from, relative;
    private float[] given = new float[0], start = new float[0], end = new float[0];
    private TweenEquation ease = QUAD_INOUT;
    private TweenAccessor<Object> accessor;

    protected Tween() {
    }

    public static void registerAccessor(Class<?> someClass, TweenAccessor<?> accessor) {
        accessors.put(someClass, accessor);
    }

    static Tween make(Object target, int type, float duration) {
        Tween t = new Tween();
        t.target = target;
        t.type = type;
        t.duration = duration;
        return t;
    }

    public static Tween a(Object target, int type, float duration) {
        return make(target, type, duration);
    }

    public static Tween to(Object target, int type, float duration) {
        return make(target, type, duration);
    }

    public static Tween b(Object target, int type, float duration) {
        Tween t = make(target, type, duration);
        t.from = true;
        return t;
    }

    public static Tween from(Object target, int type, float duration) {
        return b(target, type, duration);
    }

    public static Tween set(Object target, int type) {
        return make(target, type, 0);
    }

    public static Tween call(TweenCallback callback) {
        return make(null, -1, 0).setCallback(callback).setCallbackTriggers(TweenCallback.START);
    }

    public Tween c(float... values) {
        // Any number of values is kept here; the engine throws when more values are given than its
        // combined-attributes limit.
        given = values.clone();
        relative = false;
        return this;
    }

    public Tween d(float... values) {
        given = values.clone();
        relative = true;
        return this;
    }

    public Tween a(TweenEquation equation) {
        ease = equation;
        return this;
    }

    /** Ends the building of a tween; nothing is left to prepare here. */
    public Tween n() {
        return this;
    }

    @Override
    float duration() {
        return duration;
    }

    @SuppressWarnings("unchecked")
    @Override
    void begin() {
        if (target == null) return;
        // Only registered accessors for the class or a superclass are found; unlike the engine,
        // this stub never uses a target that is itself a TweenAccessor as its own accessor.
        for (Class<?> c = target.getClass(); c != null && accessor == null; c = c.getSuperclass()) {
            accessor = (TweenAccessor<Object>) accessors.get(c);
        }
        if (accessor == null) throw new IllegalStateException("No TweenAccessor registered for " + target.getClass());
        float[] current = new float[Math.max(4, given.length)];
        int n = accessor.getValues(target, type, current);
        start = new float[n];
        end = new float[n];
        for (int i = 0; i < n; i++) {
            float g = i < given.length ? given[i] : 0;
            float goal = relative ? current[i] + g : (i < given.length ? g : current[i]);
            start[i] = from ? goal : current[i];
            end[i] = from ? current[i] : goal;
        }
    }

    @Override
    void startIteration() {
    }

    @Override
    void render(float iterTime, boolean forward) {
        if (accessor == null) return;
        float f = duration > 0 ? Math.min(1, iterTime / duration) : 1;
        float e = ease.compute(forward ? f : 1 - f);
        float[] values = new float[start.length];
        for (int i = 0; i < values.length; i++) values[i] = start[i] + (end[i] - start[i]) * e;
        accessor.setValues(target, type, values);
    }

    @Override
    boolean hasTarget(Object t) {
        return target == t;
    }
}
