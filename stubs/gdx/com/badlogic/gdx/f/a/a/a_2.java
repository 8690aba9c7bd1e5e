// Stand-in for libGDX's scene2d Actions (obfuscated f.a.a.a_2; the real name Actions extends it): factories of actions that run over time.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class a_2 {
    /** An action over a duration, eased by an optional interpolation; update gets the eased progress 0..1. */
    public abstract static class Temporal extends Action {
        float duration, time;
        com.badlogic.gdx.math.f interpolation;
        boolean began, complete;

        Temporal(float duration, com.badlogic.gdx.math.f interpolation) {
            this.duration = duration;
            this.interpolation = interpolation;
        }

        @Override
        public boolean act(float delta) {
            if (complete) return true;
            if (!began) {
                begin();
                began = true;
            }
            time += delta;
            complete = time >= duration;
            float percent = complete ? 1 : time / duration;
            update(interpolation == null ? percent : interpolation.a(percent));
            return complete;
        }

        void begin() {
        }

        abstract void update(float percent);

        @Override
        public void restart() {
            time = 0;
            began = complete = false;
        }
    }

    /** A temporal action that adds the change since the last step (so it combines with other movement). */
    abstract static class Relative extends Temporal {
        private float last;

        Relative(float duration, com.badlogic.gdx.math.f interpolation) {
            super(duration, interpolation);
        }

        @Override
        void begin() {
            last = 0;
        }

        @Override
        void update(float percent) {
            step(percent - last);
            last = percent;
        }

        abstract void step(float delta);
    }

    /** Moves values of its target from those at its start to the end values. */
    abstract static class Absolute extends Temporal {
        private final float[] end;
        private float[] start;

        Absolute(float duration, com.badlogic.gdx.math.f interpolation, float... end) {
            super(duration, interpolation);
            this.end = end;
        }

        @Override
        void begin() {
            start = read();
        }

        @Override
        void update(float percent) {
            float[] v = new float[end.length];
            for (int i = 0; i < v.length; i++) v[i] = start[i] + (end[i] - start[i]) * percent;
            write(v);
        }

        abstract float[] read();

        abstract void write(float[] v);
    }

    /** Runs its actions one after another. */
    public static class Sequence extends Action {
        final List<com.badlogic.gdx.f.a.a_2> actions = new ArrayList<>();
        int index;

        @Override
        public boolean act(float delta) {
            if (index >= actions.size()) return true;
            if (actions.get(index).act(delta)) {
                if (actor == null) return true;
                index++;
            }
            return index >= actions.size();
        }

        @Override
        public void restart() {
            index = 0;
            for (com.badlogic.gdx.f.a.a_2 action : actions) action.restart();
        }

        @Override
        public void setActor(Actor actor) {
            for (com.badlogic.gdx.f.a.a_2 action : actions) action.setActor(actor);
            super.setActor(actor);
        }
    }

    /** Runs its actions together until all are done. */
    public static class Parallel extends Sequence {
        private boolean[] done;

        @Override
        public boolean act(float delta) {
            if (done == null || done.length != actions.size()) done = new boolean[actions.size()];
            boolean all = true;
            for (int i = 0; i < actions.size(); i++) {
                // Here each child acts only until it first reports done, while libGDX's
                // ParallelAction keeps calling act on every child each frame until all of them are
                // done.
                if (!done[i]) done[i] = actions.get(i).act(delta);
                if (actor == null) return true;
                all &= done[i];
            }
            return all;
        }

        @Override
        public void restart() {
            super.restart();
            done = null;
        }
    }

    /** Repeats its action a number of times (-1: forever). */
    public static class Repeat extends Action {
        final int count;
        final com.badlogic.gdx.f.a.a_2 action;
        int executed;

        Repeat(int count, com.badlogic.gdx.f.a.a_2 action) {
            this.count = count;
            this.action = action;
        }

        @Override
        public boolean act(float delta) {
            // Here only -1 repeats forever and any other negative count finishes at once, while
            // libGDX repeats forever for any negative count.
            if (count != -1 && executed >= count) return true;
            if (action.act(delta)) {
                if (actor == null) return true;
                executed++;
                if (count != -1 && executed >= count) return true;
                action.restart();
            }
            return false;
        }

        @Override
        public void restart() {
            executed = 0;
            action.restart();
        }

        @Override
        public void setActor(Actor actor) {
            action.setActor(actor);
            super.setActor(actor);
        }
    }

    /** Waits, then runs its action (if any). */
    public static class Delay extends Action {
        final float duration;
        final com.badlogic.gdx.f.a.a_2 action;
        float time;

        Delay(float duration, com.badlogic.gdx.f.a.a_2 action) {
            this.duration = duration;
            this.action = action;
        }

        @Override
        public boolean act(float delta) {
            if (time < duration) {
                time += delta;
                if (time < duration) return false;
                delta = time - duration;
            }
            return action == null || action.act(delta);
        }

        @Override
        public void restart() {
            time = 0;
            if (action != null) action.restart();
        }

        @Override
        public void setActor(Actor actor) {
            if (action != null) action.setActor(actor);
            super.setActor(actor);
        }
    }

    /** Runs a runnable once. */
    public static class Run extends Action {
        final Runnable runnable;
        boolean ran;

        Run(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public boolean act(float delta) {
            if (!ran) {
                ran = true;
                runnable.run();
            }
            return true;
        }

        @Override
        public void restart() {
            ran = false;
        }
    }

    private static Action instant(Consumer<Actor> effect) {
        return new Action() {
            @Override
            public boolean act(float delta) {
                effect.accept(target);
                return true;
            }
        };
    }

    /** sequence */
    public static Action a(com.badlogic.gdx.f.a.a_2... actions) {
        return sequence(actions);
    }

    public static Action sequence(com.badlogic.gdx.f.a.a_2... actions) {
        Sequence sequence = new Sequence();
        for (com.badlogic.gdx.f.a.a_2 action : actions) sequence.actions.add(action);
        return sequence;
    }

    /** parallel */
    public static Action b(com.badlogic.gdx.f.a.a_2... actions) {
        return parallel(actions);
    }

    public static Action parallel(com.badlogic.gdx.f.a.a_2... actions) {
        Parallel parallel = new Parallel();
        for (com.badlogic.gdx.f.a.a_2 action : actions) parallel.actions.add(action);
        return parallel;
    }

    /** repeat (count -1: forever) */
    public static Action a(int count, com.badlogic.gdx.f.a.a_2 action) {
        return new Repeat(count, action);
    }

    public static Action repeat(int count, com.badlogic.gdx.f.a.a_2 action) {
        return new Repeat(count, action);
    }

    public static Action forever(com.badlogic.gdx.f.a.a_2 action) {
        return new Repeat(-1, action);
    }

    /** delay */
    public static Action d(float duration) {
        return new Delay(duration, null);
    }

    public static Action delay(float duration) {
        return new Delay(duration, null);
    }

    public static Action delay(float duration, com.badlogic.gdx.f.a.a_2 action) {
        return new Delay(duration, action);
    }

    /** run */
    public static Action a(Runnable runnable) {
        return new Run(runnable);
    }

    public static Action run(Runnable runnable) {
        return new Run(runnable);
    }

    public static Action removeActor() {
        return instant(new Consumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                actor.remove();
            }
        });
    }

    public static Action visible(boolean visible) {
        return instant(new Consumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                actor.setVisible(visible);
            }
        });
    }

    public static Action show() {
        return visible(true);
    }

    public static Action hide() {
        return visible(false);
    }

    public static Action touchable(com.badlogic.gdx.scenes.scene2d.Touchable touchable) {
        return instant(new Consumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                actor.setTouchable(touchable);
            }
        });
    }

    /** alpha(a, duration) */
    public static Action a(float alpha, float duration) {
        return alpha(alpha, duration, null);
    }

    public static Action alpha(float alpha) {
        return alpha(alpha, 0, null);
    }

    public static Action alpha(float alpha, float duration) {
        return alpha(alpha, duration, null);
    }

    public static Action alpha(float alpha, float duration, com.badlogic.gdx.math.f interpolation) {
        return new Absolute(duration, interpolation, alpha) {
            @Override
            float[] read() {
                return new float[]{target.getColor().L};
            }

            @Override
            void write(float[] v) {
                target.getColor().L = v[0];
            }
        };
    }

    /** fadeIn */
    public static Action c(float duration) {
        return alpha(1, duration, null);
    }

    public static Action fadeIn(float duration) {
        return alpha(1, duration, null);
    }

    public static Action fadeIn(float duration, com.badlogic.gdx.math.f interpolation) {
        return alpha(1, duration, interpolation);
    }

    /** fadeOut */
    public static Action b(float duration) {
        return alpha(0, duration, null);
    }

    public static Action fadeOut(float duration) {
        return alpha(0, duration, null);
    }

    public static Action fadeOut(float duration, com.badlogic.gdx.math.f interpolation) {
        return alpha(0, duration, interpolation);
    }

    /** moveBy */
    public static Action a(float x, float y, float duration) {
        return moveBy(x, y, duration, null);
    }

    public static Action moveBy(float x, float y, float duration) {
        return moveBy(x, y, duration, null);
    }

    public static Action moveBy(float x, float y, float duration, com.badlogic.gdx.math.f interpolation) {
        return new Relative(duration, interpolation) {
            @Override
            void step(float delta) {
                target.moveBy(x * delta, y * delta);
            }
        };
    }

    public static Action moveTo(float x, float y, float duration) {
        return moveTo(x, y, duration, null);
    }

    public static Action moveTo(float x, float y, float duration, com.badlogic.gdx.math.f interpolation) {
        return new Absolute(duration, interpolation, x, y) {
            @Override
            float[] read() {
                return new float[]{target.getX(), target.getY()};
            }

            @Override
            void write(float[] v) {
                target.setPosition(v[0], v[1]);
            }
        };
    }

    public static Action sizeTo(float width, float height, float duration) {
        return sizeTo(width, height, duration, null);
    }

    public static Action sizeTo(float width, float height, float duration, com.badlogic.gdx.math.f interpolation) {
        return new Absolute(duration, interpolation, width, height) {
            @Override
            float[] read() {
                return new float[]{target.getWidth(), target.getHeight()};
            }

            @Override
            void write(float[] v) {
                target.setSize(v[0], v[1]);
            }
        };
    }

    /** rotateBy */
    public static Action a(float degrees, float duration, com.badlogic.gdx.math.f interpolation) {
        return rotateBy(degrees, duration, interpolation);
    }

    public static Action rotateBy(float degrees, float duration) {
        return rotateBy(degrees, duration, null);
    }

    public static Action rotateBy(float degrees, float duration, com.badlogic.gdx.math.f interpolation) {
        return new Relative(duration, interpolation) {
            @Override
            void step(float delta) {
                target.rotateBy(degrees * delta);
            }
        };
    }

    public static Action rotateTo(float degrees, float duration) {
        return rotateTo(degrees, duration, null);
    }

    public static Action rotateTo(float degrees, float duration, com.badlogic.gdx.math.f interpolation) {
        return new Absolute(duration, interpolation, degrees) {
            @Override
            float[] read() {
                return new float[]{target.getRotation()};
            }

            @Override
            void write(float[] v) {
                target.setRotation(v[0]);
            }
        };
    }

    /** scaleTo */
    public static Action b(float x, float y, float duration) {
        return scaleTo(x, y, duration, null);
    }

    /** scaleTo */
    public static Action b(float x, float y, float duration, com.badlogic.gdx.math.f interpolation) {
        return scaleTo(x, y, duration, interpolation);
    }

    public static Action scaleTo(float x, float y, float duration) {
        return scaleTo(x, y, duration, null);
    }

    public static Action scaleTo(float x, float y, float duration, com.badlogic.gdx.math.f interpolation) {
        return new Absolute(duration, interpolation, x, y) {
            @Override
            float[] read() {
                return new float[]{target.getScaleX(), target.getScaleY()};
            }

            @Override
            void write(float[] v) {
                target.setScale(v[0], v[1]);
            }
        };
    }

    /** scaleBy */
    public static Action c(float x, float y, float duration, com.badlogic.gdx.math.f interpolation) {
        return scaleBy(x, y, duration, interpolation);
    }

    public static Action scaleBy(float x, float y, float duration) {
        return scaleBy(x, y, duration, null);
    }

    public static Action scaleBy(float x, float y, float duration, com.badlogic.gdx.math.f interpolation) {
        return new Relative(duration, interpolation) {
            @Override
            void step(float delta) {
                target.setScale(target.getScaleX() + x * delta, target.getScaleY() + y * delta);
            }
        };
    }
}
