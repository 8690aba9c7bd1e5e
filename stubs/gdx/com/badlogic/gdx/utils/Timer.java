// Stand-in for libGDX's Timer: scheduled tasks run once, on the main thread, from the frames (Timer.update).
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.List;

public class Timer {
    private static final List<Task> tasks = new ArrayList<>();

    public abstract static class Task implements Runnable {
        float delay;
    }

    public static Task schedule(Task task, float delaySeconds) {
        synchronized (tasks) {
            task.delay = delaySeconds;
            if (!tasks.contains(task)) tasks.add(task);
        }
        return task;
    }

    /** Called once a frame by the backend: runs the tasks that are due. */
    public static void update(float delta) {
        List<Task> due = new ArrayList<>();
        synchronized (tasks) {
            for (Task t : new ArrayList<>(tasks)) {
                t.delay -= delta;
                if (t.delay > 0) continue;
                due.add(t);
                tasks.remove(t);
            }
        }
        for (Task t : due) t.run();
    }
}
